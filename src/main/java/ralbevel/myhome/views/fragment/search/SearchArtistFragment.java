/*
 * Shows artist search results page by page. getPainterData stores the search term and page number,
 * then posts a HOME_SEARCH request with this fragment as the listener. onResponseSuccess stops the
 * matching loading indicator and parses the "artist" array. It replaces the list on page 1 and
 * appends on later pages. If a later page fails or comes back empty, it steps pageNum back.
 * Scrolling to the end requests the next page with type 1. Tapping a cell opens
 * OtherCenterActivity for that artist.
 */
package ralbevel.myhome.views.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.bean.user.ArtistBase;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.adapter.homesearch.SearchArtistInfoAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Artist search results in a two-column grid, 10 per page. The fragment is its own listener for
 * task HOME_SEARCH.
 */
public class SearchArtistFragment extends BaseFragment implements ResponseListenerXutils {

    /**
     * Set only by getPainterData, then reused by load-more and by the empty-result message, so it
     * is null until the first search call.
     */
    public String searchStr;
    private View containerView;
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.layout_empty)
    private LinearLayout layout_empty;
    @ViewInject(R.id.empty_text)
    private TextView empty_text;

    private SearchArtistInfoAdapter mAdapter;
    /**
     * One-based page. At response time it decides both which indicator to stop and whether the
     * list is cleared.
     */
    private int pageNum = 1;

    private ArrayList<ArtistBase> list_painter_data = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView uses the view fields, so it runs after setContentView has built the layout.
        containerView = setContentView(inflater, R.layout.fragment_search, container, false);
        initView();
        return containerView;
    }

    private void initView() {

        // The adapter wraps this same list object, so adding to it and calling
        // notifyDataSetChanged redraws the grid, and click positions index straight into it.
        mAdapter = new SearchArtistInfoAdapter(list_painter_data);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        mRecyclerView.setRefreshProgressStyle(22);
        //上啦加载更多
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);

        // Pull-to-refresh is off, so only load-more drives paging and the empty onRefresh is never
        // reached through the gesture.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setEmptyView(layout_empty);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request. onResponseSuccess lowers it again on
                // failure or an empty page, so the next scroll asks for the same page.
                pageNum++;
                getPainterData(1, searchStr, pageNum);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new SearchArtistInfoAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent toOtherCenter = new Intent(getActivity(), OtherCenterActivity.class);
                toOtherCenter.putExtra("user_type", "2");
                // Each tap opens the other-user screen with user_type fixed at "2" and the tapped
                // artist's user id.
                toOtherCenter.putExtra("user_id", list_painter_data.get(position).getArtistInfo().getUser().getId());
                startActivity(toOtherCenter);
            }
        });

    }

    @Override
    public void onResponseSuccess(Result result) {
        // Because getPainterData stores pageNum before posting, page 1 stops the refresh indicator
        // and any later page stops the load-more indicator.
        if (pageNum == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }

        switch (result.getTaskType()) {
            case TaskType.HOME_SEARCH:
                if (result.isSuccess()) {
                    if (pageNum == 1) {
                        // Page 1 replaces earlier results, for example from a previous search
                        // term.
                        list_painter_data.clear();
                    }
                    Map<String, String> map = JsonUtil.getMapStr(result.getData());
                    List<ArtistBase> list = JsonUtil.getListObj(map.get("artist"), ArtistBase.class);
                    list_painter_data.addAll(list);

                    mAdapter.setSearchStr(searchStr);
                    mAdapter.notifyDataSetChanged();

                    // For example, page 3 with zero items drops pageNum to 2 and shows the no-more
                    // toast.
                    if ((pageNum > 1) && list.size() == 0) {
                        pageNum--;
                        PrintUtils.ToastMakeText("没有更多");
                    }

                    // Only when nothing at all has loaded does the empty view show text naming the
                    // search term.
                    if (null == list_painter_data || list_painter_data.size() == 0) {
                        empty_text.setText("我们没有发现关于“" + searchStr + "”");
                    }
                } else {
                    // A failed first page keeps pageNum at 1, and a failed later page rolls back
                    // one.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;
        }
    }

    /**
     * Stores the term and page before posting, so the response handler and later load-more calls
     * see the same values; type is sent unchanged.
     */
    public void getPainterData(int type, String searchStr, int pageNum) {
        this.searchStr = searchStr;
        this.pageNum = pageNum;
        AjaxParams params = new AjaxParams();
        params.put("words", searchStr);
        // The page size is fixed at 10 per request.
        params.put("pageSize", 10);
        params.put("pageNo", pageNum);
        params.put("type", type);

        // HOME_SEARCH must match the case in onResponseSuccess, or the result is ignored.
        AFinalHttpUtil.getHttp().post(TaskType.HOME_SEARCH, UrlConst.HOME_SEARCH, params,
                this);
    }

}
