/*
 * Shows one type of activity as a pull-to-refresh, load-more list fetched 10 items per page.
 * onCreateView and the refresh listener request page 1, load-more requests the next page, and each
 * reply comes back through onResponseSuccess, which either replaces or extends listData, the list
 * the adapter was built with. The pageNum field is shared by the request side and the reply side:
 * replies read it to choose between replace and append, and step it back when a page fails or
 * comes back empty. Scrolling also tells the parent ActivitysFragment to hide or show its title.
 */
package ralbevel.myhome.views.fragment.activitys;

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
import ralbevel.myhome.bean.data.ActivitysData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.DUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.adapter.HActivitysAdapter;
import ralbevel.myhome.views.fragment.ActivitysFragment;
import ralbevel.myhome.views.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class ConferenceFragment extends BaseFragment implements ResponseListenerXutils {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    private View containerView;
    private HActivitysAdapter adapter;
    private List<ActivitysData> listData;
    private View emptyView = null;
    /**
     * Page last requested; onLoadMore raises it before asking, and onResponseSuccess lowers it
     * again when that page fails or is empty, never letting it drop below 1.
     */
    private int pageNum = 1;
    private String typeStr = "1";
    private int type;
    /**
     * Minimum absolute dy per scroll event that counts as a real scroll; at its default of 0 any
     * nonzero movement counts.
     */
    private int mScrollThreshold;
    private ActivitysFragment activitysFragment;
    /**
     * typeStr is the value sent as "type". activitysFragment must be non-null, because onScrolled
     * calls it. The type also goes into the arguments, and onCreateView takes both back (the
     * parent is the fragment whose pager holds this page) when the system rebuilds the fragment.
     */
    public static ConferenceFragment newFragment(int type,ActivitysFragment activitysFragment) {
        ConferenceFragment conferenceFragment = new ConferenceFragment();
        conferenceFragment.type = type;
        conferenceFragment.typeStr = type+"";
        conferenceFragment.activitysFragment = activitysFragment;
        Bundle args = new Bundle();
        args.putInt("type", type);
        conferenceFragment.setArguments(args);
        return conferenceFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_conference, container, false);
        // Arguments override the fields set in newFragment, so the type survives the system
        // recreating the fragment through its empty constructor.
        type = getArguments().getInt("type");
        typeStr = type+"";
        // The parent must be an ActivitysFragment or this cast throws; onScrolled calls it on each
        // significant scroll.
        activitysFragment = (ActivitysFragment) getParentFragment();
        // Created before initView because the adapter is built on this same list, and the reply
        // handler changes it in place before calling notifyDataSetChanged.
        listData = new ArrayList<>();
        initView();
        pageNum = 1;
        // The first load goes through the refresh path (true), so the loading view shows and the
        // reply takes the page-1 branch.
        getActivitysList(typeStr,pageNum,10,true);
        return containerView;
    }

    private void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        adapter = new HActivitysAdapter(mActivity,listData);
        // A span count of 1 makes the grid a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1, DUtils.toPx(1),0,1));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy since the listener was set: scrolling down adds to it, scrolling
            // up subtracts.
            int distY;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                distY = distY + dy;
                boolean significantlyScrolled = (Math.abs(dy) > mScrollThreshold) ? true : false;// 上下滑动阀值
                if (significantlyScrolled){
                    if(dy>0){
                        // The title is hidden only once the total downward scroll passes the px77
                        // dimension run through DUtils.toPx; e.g. with a cutoff of 200 px, three
                        // downward steps of 80 px hide it on the third step, when distY reaches
                        // 240.
                        if (distY> DUtils.toPx(getResources().getDimension(R.dimen.px77))){
                            activitysFragment.title(false);
                        }
                    }
                    // Any upward step past the threshold shows the title again, wherever the list
                    // is.
                    if (dy<0){
                        activitysFragment.title(true);
                    }
                }
            }
            public void setScrollThreshold(int scrollThreshold) {
                mScrollThreshold = scrollThreshold;
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before the call is what makes the reply clear the list instead of
                // appending.
                pageNum = 1;
                getActivitysList(typeStr, pageNum, 10, true);
            }

            @Override
            public void onLoadMore() {
                // Pre-increment: from page 2 this requests page 3, and the reply rolls pageNum
                // back to 2 if that page is empty or fails.
                getActivitysList(typeStr, ++pageNum, 10, false);
            }
        });
    }
    /*获取活动列表*/
    public void getActivitysList(String type,int pageNo,int pageSize,Boolean refreshOrLoadMore){
        // Only the refresh path shows the loading view; load-more shows none here.
        if(refreshOrLoadMore){
            showLoading();
        }
        AjaxParams params = new AjaxParams();
        params.put("type",type+"");
        params.put("pageSize",pageSize+"");
        params.put("pageNo",pageNo+"");
        // GET_ACTIVITYS is the task type that onResponseSuccess switches on.
        AFinalHttpUtil.getHttp().post(TaskType.GET_ACTIVITYS, UrlConst.GET_ACTIVITYS,params,this);
    }
    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()){
            case TaskType.GET_ACTIVITYS:
                // Dismissed on every reply for this task, including load-more replies that never
                // showed it.
                dismissLoading();
                if(result.isSuccess()){
                    String aList = JsonUtil.getMapStr(result.getData()).get("aList");
                    List<ActivitysData> list = JsonUtil.getListObj(aList,ActivitysData.class);
                    // The branch follows the current pageNum field, not the request that produced
                    // this reply: page 1 replaces the list, later pages append.
                    if(pageNum == 1){
                        mRecyclerView.refreshComplete();
                        listData.clear();
                    }else{
                        // An empty later page steps pageNum back, so on page 3 with nothing
                        // returned it goes back to 2 and the next load-more asks for 3 again.
                        if(list.size() == 0 || list == null){
                            if(--pageNum<1){
                                pageNum = 1;
                            }
                            PrintUtils.ToastMakeText("没有更多活动");
                        }
                        mRecyclerView.loadMoreComplete();
                    }
                    listData.addAll(list);
                    adapter.notifyDataSetChanged();
                }else{
                    if(pageNum == 1){
                        mRecyclerView.refreshComplete();
                    }else{
                        mRecyclerView.loadMoreComplete();
                    }
                    // A failed request undoes the page step; on page 1 it goes to 0 and is clamped
                    // back to 1.
                    if(--pageNum<1){
                        pageNum = 1;
                    }
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;
        }
    }
}
