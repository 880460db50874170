/*
 * Shows a paged list of HelpOtherData records fetched with the current user's id sent as
 * "userTo.id". The intent extra "mark" is sent as the request "type" and also picks the title,
 * header image and empty-state text. onCreate reads that extra and creates the shared list, then
 * initView posts the first page request, sets up the XRecyclerView with a header and a
 * MyHelpMeAdapter over that same list, and links scrolling to the title bar's fade. Each load-more
 * raises pageNo and posts again. onResponseSuccess appends the parsed rows, refreshes the adapter
 * and shows either the list or the empty layout.
 */
package ralbevel.myhome.views.activity.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.HelpOtherData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.adapter.helpPerson.MyHelpMeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class HelpMePersonListActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
    @ViewInject(R.id.imageView)
    private ImageView imageView;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;
    @ViewInject(R.id.view)
    private View view;
    @ViewInject(R.id.ly_title)
    private RelativeLayout ly_title;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.layout_empty)
    private LinearLayout layout_empty;
    @ViewInject(R.id.view_line)
    private View view_line;
    @ViewInject(R.id.tvEmpty)
    private TextView tvEmpty;

    /**
     * The one list the adapter is built on; responses only append to it and nothing here clears
     * it, so it holds every page loaded so far.
     */
    private List<HelpOtherData> otherDataList;
    /**
     * 1-based page index that only moves forward: load-more raises it and nothing lowers it.
     */
    private int pageNo = 1;
    private String typeIndex;
    private MyHelpMeAdapter adapter;
    /**
     * Running sum of the recycler's vertical scroll deltas, used both as the fade alpha and as the
     * outer ScrollView's position.
     */
    private int rheight = 0;
    private View headView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpotherperson);
        typeIndex = getIntent().getStringExtra("mark");
        // Must exist before initView, because the adapter is built on this list instance.
        otherDataList = new ArrayList<HelpOtherData>();
        initView();
    }

    private void initView() {
        // Both backgrounds start fully transparent so the title bar can fade in as the list
        // scrolls.
        view.getBackground().setAlpha(0);
        ly_title.getBackground().setAlpha(0);
        // Inflated against the content root only for layout params and not attached; it is added
        // to the recycler as a header further down.
        headView = LayoutInflater.from(this).inflate(R.layout.view_helphead, (ViewGroup) findViewById(android.R.id.content), false);
        // "1" selects the first title, image and empty text; any other value, including a null
        // extra, selects the second.
        if ("1".equals(typeIndex)) {
            textView_title.setText("打赏我的人");
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_payme));
            tvEmpty.setText("还没有人打赏你哦！");
        } else {
            textView_title.setText("帮助我的人");
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_helpme));
            tvEmpty.setText("还没有人帮助你哦！");
        }
        // The request goes out before the adapter is assigned, so onResponseSuccess depends on the
        // response arriving after initView has returned.
        getHelpOterListData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        // Pull-to-refresh is off, which is why onRefresh is empty; only load-more fetches further
        // pages.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // pageNo rises before the request and is not lowered if the request fails, so the
                // next load-more asks for the page after it.
                pageNo++;
                getHelpOterListData();
            }
        });
        mRecyclerView.addHeaderView(headView);
        adapter = new MyHelpMeAdapter(mActivity, otherDataList);
        mRecyclerView.setAdapter(adapter);


        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down and negative when scrolling up, so three
                // scrolls of 40 give 120 and one scroll back of 40 gives 80.
                rheight = rheight + dy;


                // 255 is the top of the alpha range, so below it rheight can be used directly: at
                // rheight 120 the title bar is about 47% opaque with a white back icon and white
                // title.
                if (rheight < 255) {
                    imageView_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_white));
                    textView_title.setTextColor(getResources().getColor(R.color._ffffff));
                    view.getBackground().setAlpha(rheight);
                    ly_title.getBackground().setAlpha(rheight);
                    view_line.setVisibility(View.GONE);
                } else {
                    imageView_back.setImageDrawable(getResources().getDrawable(R.drawable.ic_back_black));
                    textView_title.setTextColor(getResources().getColor(R.color._333333));
                    view_line.setVisibility(View.VISIBLE);
                }
                // Moves the outer ScrollView to the same offset the recycler has scrolled.
                scrollView.scrollTo(0, rheight);
            }
        });
    }

    @OnClick({R.id.imageView_back})
    public void mainClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }

    @Override
    public void onResponseSuccess(Result result) {
        // These run for every response, whatever its task type and whether or not it succeeded, so
        // the loading indicator and load-more footer never stay active.
        dismissLoading();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (result.getTaskType()) {
            // ACCOUNT_HELPME is the task type passed to post() in getHelpOterListData. Other task
            // types are ignored.
            case TaskType.ACCOUNT_HELPME:
                if (result.isSuccess()) {
                    Map<String, String> maps = JsonUtil.getMapStr(result.getData());
                    // The "list" entry of the response's data map is parsed into HelpOtherData and
                    // appended after the rows already shown.
                    otherDataList.addAll(JsonUtil.getListObj(maps.get("list"), HelpOtherData.class));
                    adapter.notifyDataSetChanged();
                    // No rows at all: a touch listener that returns true consumes every touch so
                    // the ScrollView can no longer be dragged, and the empty layout replaces the
                    // list.
                    if (otherDataList.size() <= 0) {
                        scrollView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View view, MotionEvent motionEvent) {
                                return true;
                            }
                        });
                        mRecyclerView.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        layout_empty.setVisibility(View.GONE);
                    }
                } else {
                    // On failure only the server's message is shown; the list and view visibility
                    // stay as they were.
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;
        }
    }

    /**
     * 获查询帮助我的人列表
     */
    private void getHelpOterListData() {
        // The matching dismissLoading call is at the start of onResponseSuccess.
        showLoading();
        AjaxParams businessParams = new AjaxParams();
        // The current user's id is sent as the receiving side, with typeIndex as the type filter.
        businessParams.put("userTo.id", LApplication.getUserData().getUserInfo().getId());
        businessParams.put("type", typeIndex);
        businessParams.put("pageNo", pageNo);
        // Ten rows per page, sent as a string.
        businessParams.put("pageSize", "10");
        AFinalHttpUtil.getHttp().post(TaskType.ACCOUNT_HELPME, UrlConst.ACCOUNT_HELPME, businessParams, this);

    }


}
