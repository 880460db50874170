/*
 * Runs the app's home screen. It shows a pull-to-refresh, load-more list of design works whose
 * header holds an ad picture carousel, a vertical list of recommended activities and a horizontal
 * list of finalist works. On creation and on each pull-to-refresh it posts four requests, and
 * every response comes back to onResponseSuccess, which uses the task type to pick the list to
 * refill and the adapter to notify. The pageNo field links the load-more callback to that response
 * handler. A background thread sends the handler a message every four seconds to advance the
 * carousel until onDestroy clears isLoop.
 */
package ralbevel.myhome.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.bean.data.ActivitysData;
import ralbevel.myhome.bean.data.HomePicData;
import ralbevel.myhome.bean.data.HomeProductionData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.FinalistWelcomeActivity;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.SearchInfoActivity;
import ralbevel.myhome.views.activity.competition.ProductionDetailActivity;
import ralbevel.myhome.views.adapter.home.GalleryPagerAdapter;
import ralbevel.myhome.views.adapter.home.HomeActionAdapter;
import ralbevel.myhome.views.adapter.home.HomeFinalistAdapter;
import ralbevel.myhome.views.adapter.home.HomeProducitonAdapter;
import ralbevel.myhome.views.fragment.competition.CompetitionProductionFragment;
import ralbevel.myhome.views.widgets.ControlScrollViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment implements ResponseListenerXutils, View.OnClickListener {

    private HomeFinalistAdapter homeFinalistAdapter;
    private RecyclerView rv_finalist, rv_action;
    private ControlScrollViewPager viewPager_gallery;
    private GalleryPagerAdapter galleryPagerAdapter;
    private LinearLayout ly_point;
    private ImageView iv_search;//搜索
    /**
     * Bound through the ViewInject annotation rather than findViewById. initView and
     * initRecycleView both use the annotated views, so binding has to be done before onCreateView
     * calls them.
     */
    @ViewInject(R.id.iv_search2)
    private ImageView iv_search2;
    private LinearLayout btn_production_more, btn_finalist_more, btn_action_more;
    private MainActivity activity;


    private ArrayList<HomeProductionData> list_home_production_data = new ArrayList<>();
    private ArrayList<HomeProductionData> list_home_finalist_data = new ArrayList<>();
    private ArrayList<ActivitysData> list_actions = new ArrayList<>();
    private List<HomePicData> homePicList = new ArrayList<>();//广告位图片集合
    /**
     * Read by the carousel thread in runnable and set to false only in onDestroy, which ends that
     * thread's loop.
     */
    private boolean isLoop = true;//是否轮询
    private Thread loopThread;//轮播线程
    /**
     * Last page of works requested. onLoadMore raises it before posting, and a failed response
     * lowers it again. A value of 1 tells the response handler to replace the list rather than
     * append to it.
     */
    private int pageNo = 1;

    @ViewInject(R.id.pullToRefreshScrollView)
    private XRecyclerView pullToRefreshScrollView;
    private View containerView;
    private HomeProducitonAdapter homeProducitonAdapter;
    private HomeActionAdapter homeActionAdapter;
    @ViewInject(R.id.rl_home_title)
    private RelativeLayout rl_home_title;
    /**
     * Set by a tap on the title bar and used up by the next onScrolled call, which forces the
     * title fully transparent and resets the scroll total.
     */
    boolean isToTop = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_home, container, false);
        // Inflated without a parent because initRecycleView attaches it to the XRecyclerView as
        // the list header.
        View headView = inflater.inflate(R.layout.layout_home, null);
        // This has to run before initView. initView attaches the item click listener to
        // homeProducitonAdapter, which is only created here, so swapping the two calls would throw
        // a NullPointerException.
        initRecycleView(headView);
        initView(headView);
        //数据请求
        getHomePic();//>>>广告图片
        getHotActions();//>>>为你推荐活动
        getProductionData(1);//>>>设计作品集合
        getFinalistData();//>>>全国决赛入围作品集合


        return containerView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The static flag in MainActivity triggers a reload of the first page of works on every
        // resume while it is set. It is not cleared here.
        if (MainActivity.isVoteComment) {
            pageNo = 1;
            getProductionData(1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The carousel thread notices this only after its current four-second sleep, so one more
        // message can still reach the handler.
        isLoop = false;
    }

    private void initView(View headView) {

        rv_action = (RecyclerView) headView.findViewById(R.id.rv_action);
        rv_finalist = (RecyclerView) headView.findViewById(R.id.rv_finalist);
        viewPager_gallery = (ControlScrollViewPager) headView.findViewById(R.id.viewPager_gallery);
        ly_point = (LinearLayout) headView.findViewById(R.id.ly_point);
        btn_production_more = (LinearLayout) headView.findViewById(R.id.btn_production_more);
        btn_finalist_more = (LinearLayout) headView.findViewById(R.id.btn_finalist_more);
        btn_action_more = (LinearLayout) headView.findViewById(R.id.btn_action_more);
        iv_search = (ImageView) headView.findViewById(R.id.iv_search);

        btn_production_more.setOnClickListener(this);
        btn_finalist_more.setOnClickListener(this);
        btn_action_more.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        iv_search2.setOnClickListener(this);
        rl_home_title.setOnClickListener(this);

        // The host must be a MainActivity. onClick uses this reference to switch tabs, and a
        // different host would make this cast throw.
        activity = (MainActivity) mActivity;

        // Activities are listed vertically and finalist works horizontally, each with its own
        // layout manager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager_h = new LinearLayoutManager(getActivity());
        layoutManager_h.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_action.setLayoutManager(layoutManager);
        rv_finalist.setLayoutManager(layoutManager_h);

        homeFinalistAdapter = new HomeFinalistAdapter(getActivity(), list_home_finalist_data);
        rv_finalist.setAdapter(homeFinalistAdapter);
        homeActionAdapter = new HomeActionAdapter(getActivity(), list_actions);
        rv_action.setAdapter(homeActionAdapter);

        //设计作品列表点击跳转
        homeProducitonAdapter.setOnItemClickLitener(new HomeProducitonAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), ProductionDetailActivity.class);
                // Each work's id and user id go into the extras as returned, while the artist id
                // is turned into a String before it is passed on.
                HomeProductionData productionData = list_home_production_data.get(position);
                intent.putExtra("work_id", productionData.getWorksId());
                intent.putExtra("user_id", productionData.getUserId());
                intent.putExtra("artist_id", String.valueOf(productionData.getArtist_id()));
                startActivity(intent);
            }

        });

        //进入决赛点击作品跳转详情
        homeFinalistAdapter.setOnItemClickLitener(new HomeFinalistAdapter.OnItemClickLitener() {

            @Override
            public void onItemClick(View view, int position) {

                HomeProductionData productionData = list_home_finalist_data.get(position);
                Intent intent = new Intent(getActivity(), ProductionDetailActivity.class);
                intent.putExtra("work_id", productionData.getWorksId());
                intent.putExtra("user_id", productionData.getUserId());
                // Same extras as the works list, with the artist id turned into a String by
                // concatenation.
                intent.putExtra("artist_id", productionData.getArtist_id() + "");
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });

        //广告轮播跟随图片显示特定色点
        viewPager_gallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * @param position
             *            当前页面，及你点击滑动的页面
             * @param positionOffset
             *            当前页面偏移的百分比
             * @param positionOffsetPixels
             *            当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做
             */
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            /**
             * 当新的页面被选中时调用
             */
            @Override
            public void onPageSelected(int position) {
                // The position is folded back onto the picture count to pick the dot. For example,
                // with 3 pictures, page 7 lights dot 1. This only runs once an adapter exists, and
                // HOMEPAGE_PIC sets one only for a non-empty list, so the size is never zero here.
                galleryPagerAdapter.initPointColor(position % homePicList.size());
            }
        });

        //轮播图
        // Started once per fragment: the view can be built again while the thread goes on.
        if (loopThread == null) {
            loopThread = new Thread(runnable);
            loopThread.start();
        }
    }

    private void initRecycleView(View headView) {
        pullToRefreshScrollView.addHeaderView(headView);
        homeProducitonAdapter = new HomeProducitonAdapter(getActivity(), list_home_production_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullToRefreshScrollView.setLayoutManager(layoutManager);
        pullToRefreshScrollView.setLaodingMoreProgressStyle(7);
        pullToRefreshScrollView.setRefreshProgressStyle(22);
        pullToRefreshScrollView.setArrowImageView(R.drawable.ic_font_downgrey);
        pullToRefreshScrollView.setPullRefreshEnabled(true);
        pullToRefreshScrollView.setLoadingMoreEnabled(true);
        pullToRefreshScrollView.setAdapter(homeProducitonAdapter);

        //滑动改变头部透明度
        pullToRefreshScrollView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running sum of vertical scroll deltas since the last reset, used as the distance
            // scrolled from the top.
            int totalDy = 0;

            // Scroll distance, in pixels, over which the title bar fades in.
            int height = (int) getResources().getDimension(R.dimen.px360);

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalDy += dy;
                float alpha;
                // The title's alpha grows linearly until it reaches 1. For example, if height
                // resolves to 360 pixels and totalDy is 180, alpha is 0.5, which gives a
                // half-visible title and a MainActivity search icon at 1 − 0.5 = 0.5.
                if (totalDy < height) {
                    alpha = (float) totalDy / height;
                } else {
                    alpha = 1.0f;
                }
                // After a jump to the top, the fade and the running total both restart from zero.
                // Otherwise totalDy would keep its old sum and the title would stay visible.
                if (isToTop) {
                    alpha = 0;
                    isToTop = false;
                    totalDy = 0;
                }
                rl_home_title.setAlpha(alpha);

                // getActivity can be null while the fragment is detached, so the search icon is
                // faded only when a MainActivity host is present.
                if (getActivity() != null && getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).getIv_search().setAlpha(1 - alpha);
                }
            }

        });

        pullToRefreshScrollView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // pageNo is reset before the requests go out because the response handler for
                // GET_INDEX_PRODUCTION compares it with 1 to decide between clearing and appending.
                pageNo = 1;
                getHomePic();//>>>广告图片
                getHotActions();//>>>为你推荐活动
                getProductionData(1);//>>>设计作品集合
                getFinalistData();//>>>全国决赛入围作品集合
            }

            @Override
            public void onLoadMore() {
                // The page number goes up before the request. If the request fails, the
                // GET_INDEX_PRODUCTION error branch moves it back so the same page is asked for
                // again.
                getProductionData(++pageNo);
            }
        });

    }


    /**
     * 获取热门活动轮播图片
     */
    private void getHomePic() {
        String url = UrlConst.HOMEPAGE_PIC;
        AjaxParams params = new AjaxParams();
        // The task type passed here is what onResponseSuccess switches on. It must match the
        // HOMEPAGE_PIC case there, and the same holds for the requests below.
        AFinalHttpUtil.getHttp().post(TaskType.HOMEPAGE_PIC, url, params, this);
    }

    /*   *
             *此接口用于首页热门活动展示，
            *宜居换新居、悬赏招标、优秀素材等由后台决
        定，由接口返回。
        */
    private void getHotActions() {
        String url = UrlConst.GET_HOT_ACTIONS;
        AjaxParams ajaxParams = new AjaxParams();
        AFinalHttpUtil.getHttp().post(TaskType.GET_HOT_ACTIONS, url, ajaxParams, this);

    }

    /*   *
             *用于首页作品展示，
        */
    private void getProductionData(int pageNo) {
        // Clamps to the first page, so zero or a negative value requests page 1.
        if (pageNo < 1) {
            pageNo = 1;
        }
        AjaxParams para = new AjaxParams();
        // All filters are fixed and ten works are asked for per page. Only pageNo changes between
        // calls.
        para.put("age", 0);
        para.put("region_code", "");
        para.put("typeRegion", "");
        para.put("male", "");
        para.put("pageSize", 10);
        para.put("pageNo", pageNo);
        para.put("type", 1);//1 作品
        para.put("status", 3);
        AFinalHttpUtil.getHttp().post(TaskType.GET_INDEX_PRODUCTION, UrlConst.GET_INDEX_PRODUCTION, para, this);

    }

    /**
     * 全国决赛 最新猜你喜欢
     */
    private void getFinalistData() {
        // Always asks for the first page of ten, and the response replaces the finalist list in
        // full.
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("pageSize", 10);
        ajaxParams.put("pageNo", 1);
        ajaxParams.put("level", 0);
        ajaxParams.put("age", "");
        ajaxParams.put("awards", "");
        AFinalHttpUtil.getHttp().post(TaskType.GET_INSERTWORKS, UrlConst.GET_INSERTWORKS, ajaxParams, this);

    }

    @Override
    public void onResponseSuccess(Result result) {
        // The task type is the one passed to post by the request methods. A response whose type
        // matches no case is ignored.
        switch (result.getTaskType()) {


            // 获取广告轮播图片
            case TaskType.HOMEPAGE_PIC:
                if (result.isSuccess()) {
                    // Cleared before filling so that a pull-to-refresh replaces the pictures
                    // instead of adding a second copy.
                    homePicList.clear();
                    Map<String, String> mapStr = JsonUtil.getMapStr(result.getData());
                    homePicList.addAll(JsonUtil.<HomePicData>getListObj(mapStr.get("picList"), HomePicData.class));
                    // An empty picture list hides the carousel.
                    if(homePicList.size()==0){//若服务器没有数据 则隐藏轮播框
                        viewPager_gallery.setVisibility(View.GONE);
                    }else{
                        // A new adapter is built on each successful response. It gets ly_point so
                        // it can draw the position dots, and initPointColor(0) marks the first
                        // dot.
                        galleryPagerAdapter = new GalleryPagerAdapter(mActivity, ly_point, homePicList);
                        viewPager_gallery.setAdapter(galleryPagerAdapter);
                        galleryPagerAdapter.notifyDataSetChanged();
                        galleryPagerAdapter.initPointColor(0);
                        // A single picture cannot be swiped, and the handler also skips
                        // auto-advance for it.
                        if (homePicList.size() == 1) {
                            viewPager_gallery.setScrollable(false);
                        } else {
                            viewPager_gallery.setScrollable(true);
                        }

                    }
                }
                break;

            //全国决赛推荐
            case TaskType.GET_INSERTWORKS:
                if (result.isSuccess()) {
                    // The finalist list is replaced in full on success. A failed response leaves
                    // it as it was and shows nothing.
                    list_home_finalist_data.clear();
                    Map<String, String> mapStr = JsonUtil.getMapStr(result.getData());
                    list_home_finalist_data.addAll(JsonUtil.<HomeProductionData>getListObj(mapStr.get("works"), HomeProductionData.class));
                    homeFinalistAdapter.notifyDataSetChanged();
                }
                break;

            //最新设计作品
            case TaskType.GET_INDEX_PRODUCTION:
                if (result.isSuccess()) {
                    // Page 1 ends the refresh animation and replaces the list, while any later
                    // page ends the load-more footer and appends. For example, after a refresh
                    // pageNo is 1, so the list is cleared and filled with the first ten works.
                    if (pageNo == 1) {
                        pullToRefreshScrollView.refreshComplete();
                        list_home_production_data.clear();
                    } else {
                        pullToRefreshScrollView.loadMoreComplete();
                        // Turns load-more back on so the next scroll to the bottom can ask for
                        // another page.
                        pullToRefreshScrollView.setLoadingMoreEnabled(true);
                    }
                    Map<String, String> mapStr = JsonUtil.getMapStr(result.getData());
                    list_home_production_data.addAll(JsonUtil.<HomeProductionData>getListObj(mapStr.get("works"), HomeProductionData.class));
                    homeProducitonAdapter.notifyDataSetChanged();
                } else {
                    // A failed page above 1 moves pageNo back. For example, if page 3 fails,
                    // pageNo returns to 2 and the next load-more asks for page 3 again. A failed
                    // first page only stops the refresh animation.
                    if (pageNo > 1) {
                        pullToRefreshScrollView.loadMoreComplete();
                        pageNo--;
                    } else {
                        pullToRefreshScrollView.refreshComplete();
                    }
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;


            // 获取为你推荐活动
            case TaskType.GET_HOT_ACTIONS:
                if (result.isSuccess()) {
                    // Replaced on success. On failure the server's error message is shown and the
                    // old list stays.
                    list_actions.clear();
                    Map<String, String> mapStr = JsonUtil.getMapStr(result.getData());
                    list_actions.addAll(JsonUtil.<ActivitysData>getListObj(mapStr.get("aList"), ActivitysData.class));
                    homeActionAdapter.notifyDataSetChanged();
                } else {
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_home_title:
                // Sets the flag before scrolling so that the onScrolled call caused by the jump
                // resets the title fade.
                isToTop = true;
                pullToRefreshScrollView.scrollToPosition(0);

                break;
            //搜索页面
            case R.id.iv_search:
            case R.id.iv_search2:
                Intent intent_search = new Intent(mActivity, SearchInfoActivity.class);
                startActivity(intent_search);
                break;
            //跳转热门活动
            case R.id.btn_action_more:
                // Switches MainActivity to its tab at index 2.
                activity.initTab(2,true);
                break;

            //全国决赛
            case R.id.btn_finalist_more:
                Intent intent_ranking = new Intent(mActivity, FinalistWelcomeActivity.class);
                startActivity(intent_ranking);
                break;

            case R.id.btn_production_more://最新作品 更多
                activity.initTab(1,true);
                // These casts rely on MainActivity's fragment at index 1 being a
                // CompetitionFragment whose own fragment at index 0 is a
                // CompetitionProductionFragment. The code opens that outer page first, then
                // selects page 1 of the inner pager.
                CompetitionFragment competitionFragment_pro = (CompetitionFragment) activity.fragmentList.get(1);
                competitionFragment_pro.view_pager.setCurrentItem(0);
                CompetitionProductionFragment competitionProductionFragment= (CompetitionProductionFragment) competitionFragment_pro.fragmentList.get(0);
                competitionProductionFragment.viewPager_production.setCurrentItem(1);
                break;

        }

    }

    // 轮播图自动翻到下一页
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With zero or one picture there is no next page, so auto-advance is skipped. The
            // HOMEPAGE_PIC case also turns off swiping for a single picture.
            if (homePicList.size() > 1) {
                // The page index keeps growing without wrapping. onPageSelected folds it back onto
                // the picture count to choose the dot.
                viewPager_gallery.setCurrentItem(viewPager_gallery.getCurrentItem() + 1);
            }

        }

    };

    // 每4秒通知一次翻页，直到页面销毁
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (isLoop) {
                // Sleeps on the background thread, not the UI thread. The message is handled by
                // the Handler, which was bound to the looper of the thread that built this
                // fragment, so the page change happens there.
                SystemClock.sleep(4000);
                handler.sendEmptyMessage(0);
            }
        }
    };
}
