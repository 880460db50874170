/*
 * Shows a single-column list of competition works that can be pulled to refresh and extended by
 * loading more, fetched ten per page and filtered by level, age and award. Tapping a work opens
 * its detail screen. onCreate restores the filter from the arguments, and onCreateView builds the
 * list, sets up Umeng's Sina sign-on and asks for page 1. Refresh, load-more and type-1 filter
 * events on the EventBus request further pages through getProductionData, which advances the
 * shared pageNum field as it sends. onResponseSuccess reads that field to decide whether to
 * replace or extend the list, and scroll direction and visibility drive the schedule button of a
 * FinalistsActivity host.
 */
package ralbevel.myhome.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.bean.data.HomeProductionData;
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
import ralbevel.myhome.views.activity.competition.ProductionDetailActivity;
import ralbevel.myhome.views.adapter.FinalistProductAdapter;
import ralbevel.myhome.views.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fragment 作品
 */
public class FinalistProductionFragment extends BaseFragment implements ResponseListenerXutils {
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    private View containerView;
    private ListView listView_main;
    /**
     * The same instance is handed to the adapter; responses change it in place and then notify the
     * adapter.
     */
    private ArrayList<HomeProductionData> list_production_data = new ArrayList<>();
    /**
     * One past the last page sent, so while a response is handled a value of 2 means page 1 was
     * asked for.
     */
    private int pageNum = 1;
    private FinalistProductAdapter adapter;
    /**
     * Filter state: value goes out as the level, age as the age and awade as the award code.
     */
    private int age;
    private int value;
    private int awade;
    private View emptyView = null;
    /**
     * Umeng social service created in initSinaShare; onActivityResult hands sign-on results to it.
     */
    private UMSocialService mController;

    /**
     * Filter values are kept in plain fields and are used for the first request made in
     * onCreateView. They also go into the arguments, from which onCreate takes them back when the
     * system rebuilds the fragment.
     */
    public static FinalistProductionFragment newFragment(int value, int age, int awade) {
        FinalistProductionFragment finalistProductionFragment = new FinalistProductionFragment();
        finalistProductionFragment.value = value;
        finalistProductionFragment.age = age;
        finalistProductionFragment.awade = awade;
        Bundle args = new Bundle();
        args.putInt("value", value);
        args.putInt("age", age);
        args.putInt("awade", awade);
        finalistProductionFragment.setArguments(args);
        return finalistProductionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read with no null check, so the fragment has to come from newFragment.
        value = getArguments().getInt("value");
        age = getArguments().getInt("age");
        awade = getArguments().getInt("awade");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_finalist_production_info, container, false);
        initView();
        // Page 1 is requested on each build of the view, using the filter restored in onCreate.
        getProductionData(value,1,age,awade);
        return containerView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible shows the schedule button; becoming hidden does nothing here.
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
        // The empty view is inflated with no parent and handed to the list, not looked up in the
        // fragment's layout.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        // Sign-on is configured during view setup, so onActivityResult finds mController set after
        // the view has been built.
        initSinaShare();
        adapter = new FinalistProductAdapter(getActivity(), list_production_data);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1, DUtils.toPx(3.0F), 0, 1));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(emptyView);
        // A tap opens the detail screen with the work, user and artist ids; the artist id is sent
        // as a string.
        adapter.setOnItemClickListener(new FinalistProductAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, HomeProductionData data) {
                Intent intent = new Intent(getActivity(), ProductionDetailActivity.class);
                intent.putExtra("work_id", data.getWorksId());
                intent.putExtra("user_id", data.getUserId());
                intent.putExtra("artist_id", "" + data.getArtist_id());
                startActivity(intent);
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response take the pageNum == 2 branch, which
                // clears the old rows.
                pageNum = 1;
                getProductionData(value, pageNum,age,awade);
            }

            @Override
            public void onLoadMore() {
                // pageNum already points one past the last page sent, e.g. 3 after pages 1 and 2.
                getProductionData(value,pageNum,age,awade);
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
                // Scrolling down (dy > 0) hides the button, scrolling up (dy < 0) shows it, and dy
                // of 0 does nothing.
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
     * With no thread mode given, EventBus runs this on the posting thread; events of any type
     * other than 1 are ignored.
     */
    @Subscribe
    public void onEventMainThread(FinalistFliterEvent event) {
        if (event.getType() == 1) {
            value = event.getLevel();
            age = event.getAgeType();
            // The incoming award is fitted to the new level before the list reloads from page 1.
            awade = getAwade(value, event.getAwadeType());
            pageNum = 1;
            getProductionData(value, pageNum, age, awade);
        }
    }

    /**
     * Keeps an award only when it fits the level: 1 to 3 for level 6, 4 to 6 for level 9 and 7 to
     * 12 for level 10, and otherwise those levels give 13, 14 or 15. Traced: level 10 with award 3
     * gives 15, and level 6 with award 2 stays 2. Any other level returns the award as given.
     */
    public int getAwade(int leved, int awade) {
        if (leved == 6 && (awade == 1 || awade == 2 || awade == 3))
            return awade;
        else if (leved == 6) {
            return 13;
        }

        if (leved == 9 && (awade == 4 || awade == 5 || awade == 6))
            return awade;
        else if (leved == 9) {
            return 14;
        }

        if (leved == 10 && (awade == 7 || awade == 8 || awade == 9 || awade == 10 || awade == 11 || awade == 12))
            return awade;
        else if (leved == 10) {
            return 15;
        }
        return awade;
    }


    private void initSinaShare() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        //设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on only if a sign-on handler is registered for this request code.
        if (mController != null) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    public void getProductionData(int level, int pageNum, int age, int awade) {
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("pageSize", 10);
        params.put("pageNo", pageNum);
        params.put("level", level);
        // Age 0 goes out as an empty value.
        params.put("age", age == 0 ? "" : "" + age);
        params.put("awards", getAwards(level, awade));
        // GET_INSERTWORKS must match the case in onResponseSuccess, as one callback serves every
        // request here.
        AFinalHttpUtil.getHttp().post(TaskType.GET_INSERTWORKS, UrlConst.GET_INSERTWORKS, params, this);
        // pageNum is advanced as the request leaves, before the callback runs; the callback and
        // load-more both read this advanced value.
        this.pageNum = pageNum + 1;
    }

    /**
     * Award code 0 and levels other than 6, 9 and 10 send an empty string; otherwise the code is
     * sent as text.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.GET_INSERTWORKS:
                dismissLoading();
                if (result.isSuccess()) {
                    // pageNum is 2 only when page 1 was just requested, so the list is replaced
                    // rather than extended.
                    if (pageNum == 2) {
                        mRecyclerView.refreshComplete();
                        list_production_data.clear();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    String works = JsonUtil.getMapStr(result.getData()).get("works");
                    List<HomeProductionData> list = JsonUtil.getListObj(works, HomeProductionData.class);
                    // Tells the host the current age and level, passing 0 for the award.
                    if (getActivity() instanceof FinalistsActivity) {
                        ((FinalistsActivity) getActivity()).updateAgeAndLevelAndAwade(age, value, 0);
                    }
                    list_production_data.addAll(list);
                    adapter.notifyDataSetChanged();
                    // With no rows returned, pageNum goes back one, but not below 1, so the same
                    // page is asked for next time.
                    if (list == null || list.size() == 0) {
                        pageNum = pageNum - 1;
                        if (pageNum < 1) {
                            pageNum = 1;
                        }
                    }
                    // Traced: an empty page 1 leaves pageNum at 1 and toasts, an empty page 3
                    // leaves it at 3 and toasts, and an empty page 2 leaves it at 2 with no toast.
                    if (pageNum != 2) {
                        if (list == null || list.size() == 0) {
                            PrintUtils.ToastMakeText("没有更多作品");
                            return;
                        }
                    }
                } else {
                    if (pageNum == 2) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    // On failure pageNum also steps back, but not below 1, and the server's
                    // message is shown.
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
