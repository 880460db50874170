/*
 * Shows a two-column grid of painters that can be pulled to refresh and extended by loading more,
 * fetched ten at a time from the server and filtered by level, age and award. onCreate restores
 * the filter from the arguments, and onCreateView builds the list and asks for page 1. Later pages
 * come from the list's refresh and load-more callbacks or from a filter event on the EventBus.
 * Every request goes through getPainterData, which advances the shared pageNum field before the
 * answer arrives. onResponseSuccess then reads pageNum to tell a first page, which replaces the
 * list, from a later one, which is appended. Scrolling and becoming visible show or hide the
 * host's schedule button when the host is a FinalistsActivity.
 */
package ralbevel.myhome.views.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.bean.data.CompetitionPainterData;
import ralbevel.myhome.bean.event.FinalistFliterEvent;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.DUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.FinalistsActivity;
import ralbevel.myhome.views.adapter.FinalistPainterAdapter;
import ralbevel.myhome.views.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 画家
 */
public class FinalistPainterFragment extends BaseFragment implements ResponseListenerXutils {
    private View containerView;
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    private FinalistPainterAdapter finalistPainterAdapter;
    /**
     * Backing list given to the adapter in initView; responses clear or extend it in place and
     * then notify the adapter, so it must stay the same instance.
     */
    private ArrayList<CompetitionPainterData> list_painter_data = new ArrayList<>();
    /**
     * Next page to ask for; after each request it is one past the page sent, so a value of 2 while
     * a response is handled means page 1 was requested.
     */
    private int pageNum = 1;
    /**
     * Current filter: value is sent as the level, age as the age and awade as the award code.
     */
    private int age;
    private int value;
    private int awade;
    private View emptyView = null;

    /**
     * Filter values are held in plain fields and are sent with the first request from
     * onCreateView. They also go into the arguments, from which onCreate takes them back when the
     * system rebuilds the fragment.
     */
    public static FinalistPainterFragment newFragment(int value, int age, int awade) {
        FinalistPainterFragment finalistPainterFragment = new FinalistPainterFragment();
        finalistPainterFragment.value = value;
        finalistPainterFragment.age = age;
        finalistPainterFragment.awade = awade;
        Bundle args = new Bundle();
        args.putInt("value", value);
        args.putInt("age", age);
        args.putInt("awade", awade);
        finalistPainterFragment.setArguments(args);
        return finalistPainterFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read with no null check, so the fragment has to be built through
        // newFragment.
        value = getArguments().getInt("value");
        age = getArguments().getInt("age");
        awade = getArguments().getInt("awade");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_painter_info, container, false);
        initView();
        // The first load always asks for page 1 with the restored filter, and every rebuild of the
        // view sends it again.
        getPainterData(value,1,age,awade);
        return containerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only gaining visibility shows the button; losing it changes nothing here.
        if (isVisibleToUser) {
            if (getActivity() instanceof FinalistsActivity) {
                ((FinalistsActivity) getActivity()).showBtnSchedule();
            }
        }
    }

    private void initView() {
        // The view can be built again while the fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        emptyView = containerView.findViewById(R.id.empty_view);
        finalistPainterAdapter = new FinalistPainterAdapter(getActivity(), list_painter_data);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2, DUtils.toPx(12.0F), DUtils.toPx(10.0F), 1));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(finalistPainterAdapter);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the response land in the pageNum == 2 branch, which clears
                // the list before adding rows.
                pageNum = 1;
                getPainterData(value, pageNum,age,awade);
            }

            @Override
            public void onLoadMore() {
                // Asks for pageNum as already advanced by the previous request, e.g. page 2 once
                // page 1 has loaded.
                getPainterData(value, pageNum,age,awade);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) hides the schedule button and scrolling up shows it; a
                // dy of 0 leaves it as it is.
                if (dy > 0) {
                    if (getActivity() instanceof FinalistsActivity) {
                        ((FinalistsActivity) getActivity()).dismissBtnSchedule();
                    }
                }
                if (dy < 0) {
                    if (getActivity() instanceof FinalistsActivity) {
                        ((FinalistsActivity) getActivity()).showBtnSchedule();
                    }
                }
            }
        });
    }

    /**
     * Without a thread mode, EventBus delivers this on the thread that posts the event; only
     * events of type 1 are acted on.
     */
    @Subscribe
    public void onEventMainThread(FinalistFliterEvent event) {
        if (event.getType() == 1) {
            value = event.getLevel();
            age = event.getAgeType();
            // The award is fitted to the new level before the reload starts again from page 1.
            awade = getAwade(value, event.getAwadeType());
            pageNum = 1;
            getPainterData(value, pageNum, age, awade);
        }
    }

    /**
     * Keeps an award code only if it belongs to the level: level 6 keeps 1 to 3, level 9 keeps 4
     * to 6 and level 10 keeps 7 to 12, and any other code at those levels becomes 13, 14 or 15.
     * For example, level 9 with award 2 gives 14, and level 6 with award 0 gives 13. Other levels
     * pass the award through unchanged.
     */
    public int getAwade(int leved, int awade) {
        if (leved == 6 && (awade == 1 || awade == 2 || awade == 3)) {
            return awade;
        } else if (leved == 6) {
            return 13;
        }

        if (leved == 9 && (awade == 4 || awade == 5 || awade == 6)) {
            return awade;
        } else if (leved == 9) {
            return 14;
        }

        if (leved == 10 && (awade == 7 || awade == 8 || awade == 9 || awade == 10 || awade == 11 || awade == 12)) {
            return awade;
        } else if (leved == 10) {
            return 15;
        }

        return awade;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void getPainterData(int level,int pageNum,int age,int awade) {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("pageSize", 10);
        params.put("pageNo", pageNum);
        params.put("level", level);
        // An age of 0 is sent as an empty value.
        params.put("age", age==0?"":""+age);
        params.put("awards", getAwards(level, awade));
        // GET_INSERTARTISTS must match the case in onResponseSuccess, shared by every request
        // made here.
        AFinalHttpUtil.getHttp().post(TaskType.GET_INSERTARTISTS, UrlConst.GET_INSERTARTISTS, params, this);
        // pageNum moves on before the answer comes back; onResponseSuccess and the next load-more
        // both depend on this.
        this.pageNum = pageNum + 1;
    }

    /**
     * Turns the award code into the request value: 0 gives an empty string, levels 6, 9 and 10
     * send the code as text, and any other level sends an empty string.
     */
    public String getAwards(int leved, int awade) {
        if (awade == 0) {
            return "";
        }

        if (leved == 6) {
            return "" + awade;
        }

        if (leved == 9) {
            return "" + awade;
        }

        if (leved == 10) {
            return "" + awade;
        }
        return "";
    }

    @Override
    public void onResponseSuccess(Result result) {

        switch (result.getTaskType()) {
            case TaskType.GET_INSERTARTISTS:
                dismissLoading();
                if (result.isSuccess()) {
                    // A value of 2 means page 1 was requested, so this is a refresh or first load
                    // and the old rows are dropped.
                    if (pageNum == 2) {
                        mRecyclerView.refreshComplete();
                        list_painter_data.clear();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    String artists = JsonUtil.getMapStr(result.getData()).get("artists");
                    List<CompetitionPainterData> list = JsonUtil.getListObj(artists, CompetitionPainterData.class);
                    // Reports the current age and level to the host, with 0 as the award.
                    if (getActivity() instanceof FinalistsActivity) {
                        ((FinalistsActivity) getActivity()).updateAgeAndLevelAndAwade(age, value, 0);
                    }
                    list_painter_data.addAll(list);
                    finalistPainterAdapter.notifyDataSetChanged();
                    // An empty page steps pageNum back, but not below 1, so the next load-more
                    // asks for the same page again.
                    if (list == null || list.size() == 0) {
                        pageNum = pageNum - 1;
                        if (pageNum < 1) {
                            pageNum = 1;
                        }
                    }
                    // Traced: an empty first page leaves pageNum at 1 and toasts, an empty page 3
                    // leaves it at 3 and toasts, and an empty page 2 leaves it at 2 with no toast.
                    if (pageNum != 2)
                        if (list == null || list.size() == 0) {
                            PrintUtils.ToastMakeText("没有更多画家");
                            return;
                        }

                } else {
                    if (pageNum == 2) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    // A failed request also steps pageNum back, but not below 1, so the next
                    // request asks for the same page.
                    pageNum = pageNum - 1;
                    if (pageNum < 1) {
                        pageNum = 1;
                    }
                    PrintUtils.ToastMakeText(result.getErrMsg());

                }
                break;
        }
    }
}
