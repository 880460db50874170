/*
 * Shows a paged list of HelpOtherData records fetched with the current user's id sent as
 * "userFrom.id". The intent extra "mark" is sent as the request "type" and also picks the title,
 * empty-state text and header image. onCreate stores that extra and creates the list, then
 * initView requests page 1, sets up the XRecyclerView with a header and a MyHelpOtherAdapter over
 * that list, and fades the title bar as the list scrolls. Load-more raises pageNo and posts again,
 * and onResponseSuccess appends each page and shows either the rows or the empty layout.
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
import ralbevel.myhome.views.adapter.helpPerson.MyHelpOtherAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

public class HelpOtherPersonListActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;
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
    @ViewInject(R.id.imageView)
    private ImageView imageView;
    @ViewInject(R.id.view_line)
    private View view_line;
    @ViewInject(R.id.tvEmpty)
    private TextView tvEmpty;

    /**
     * Shared with the adapter; each successful response appends to it and it is never cleared, so
     * it grows with each page.
     */
    private List<HelpOtherData> otherDataList;
    /**
     * Page number sent with each request, starting at 1 and increased only by load-more.
     */
    private int pageNo = 1;
    private String typeIndex;
    private MyHelpOtherAdapter adapter;
    /**
     * Running total of the recycler's dy values, used for the fade alpha and the outer
     * ScrollView's offset.
     */
    private int rheight = 0;
    private View headView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpotherperson);
        typeIndex = getIntent().getStringExtra("mark");
        // Created before initView so the adapter can be built on this instance.
        otherDataList = new ArrayList<HelpOtherData>();
        initView();
    }

    @OnClick({R.id.imageView_back})
    public void mainClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
        }
    }


    private void initView() {
        // Both backgrounds start fully transparent; the scroll listener raises their alpha as the
        // list moves.
        view.getBackground().setAlpha(0);
        ly_title.getBackground().setAlpha(0);
        // The content root is passed only for layout params, with attach set to false; the view
        // becomes the recycler's header below.
        headView = LayoutInflater.from(this).inflate(R.layout.view_helphead, (ViewGroup) findViewById(android.R.id.content), false);
        // Only the exact string "1" selects the first set of texts and image; other values and a
        // null extra fall to the second.
        if ("1".equals(typeIndex)) {
            textView_title.setText("我打赏的小画家");
            tvEmpty.setText("你还没有打赏过小画家喔！快快行动起来吧！");
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_mepay));
        } else {
            textView_title.setText("我帮助的小朋友");
            tvEmpty.setText("你还没有帮助过小朋友喔！快快行动起来吧！");
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.bg_mehelp));
        }
        // This first request is sent before the adapter is assigned, so onResponseSuccess needs
        // the response to come back after initView has finished.
        getHelpOterListData();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        // Pull-to-refresh is disabled, so onRefresh is left empty and new pages come only from
        // load-more.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // pageNo is increased before posting and not decreased on failure, so a failed
                // page is skipped by the next load-more.
                pageNo++;
                getHelpOterListData();
            }
        });
        mRecyclerView.addHeaderView(headView);
        adapter = new MyHelpOtherAdapter(mActivity, otherDataList);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down adds positive dy and scrolling up adds negative dy: 50 then 100
                // down gives 150, and 30 back up gives 120.
                rheight = rheight + dy;
                // Below 255 the total is used directly as alpha, so at 150 the title bar is about
                // 59% opaque, with a white icon and title and the divider hidden.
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
                // Keeps the outer ScrollView at the same offset as the recycler's total scroll.
                scrollView.scrollTo(0, rheight);
            }
        });

    }

    @Override
    public void onResponseSuccess(Result result) {
        // Called for every response, successful or not and whatever its task type, so the loading
        // indicator and load-more state are always reset.
        dismissLoading();
        mRecyclerView.loadMoreComplete();
        mRecyclerView.refreshComplete();
        switch (result.getTaskType()) {
            // ACCOUNT_HELPOTHER matches the task type given to post() in getHelpOterListData. Other
            // task types fall through.
            case TaskType.ACCOUNT_HELPOTHER:
                if (result.isSuccess()) {
                    Map<String, String> maps = JsonUtil.getMapStr(result.getData());
                    // The data map's "list" value is parsed into HelpOtherData rows and added
                    // after the existing ones.
                    otherDataList.addAll(JsonUtil.getListObj(maps.get("list"), HelpOtherData.class));
                    adapter.notifyDataSetChanged();
                    // With no rows, a touch listener that always returns true stops the ScrollView
                    // from being dragged, and the empty layout is shown instead of the list.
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
                    // A failed result only shows its error message; the list and the visible views
                    // are not changed.
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;
        }
    }

    /**
     * 获查询我帮助的人列表
     */
    private void getHelpOterListData() {
        // Hidden again by dismissLoading at the top of onResponseSuccess.
        showLoading();
        AjaxParams businessParams = new AjaxParams();
        // The current user's id is sent as the sending side, together with typeIndex as the type.
        businessParams.put("userFrom.id", LApplication.getUserData().getUserInfo().getId());
        businessParams.put("type", typeIndex);
        businessParams.put("pageNo", pageNo);
        // A fixed page size of ten, sent as a string.
        businessParams.put("pageSize", "10");
        AFinalHttpUtil.getHttp().post(TaskType.ACCOUNT_HELPOTHER, UrlConst.ACCOUNT_HELPOTHER, businessParams, this);

    }


}
