/*
 * Runs a search and shows the HelpChildren it returns in a paged grid. getPainterData stores the
 * term and page on the fragment and posts the request with the fragment as listener.
 * onResponseSuccess then adds the parsed results to list_painter_data, the list the adapter was
 * built on, and switches between the grid and the empty layout. Load-more raises pageNum and
 * requests again with type 1. A click opens OtherCenterActivity for that entry's user. Responses
 * touch views and the adapter set up in initView, so getPainterData should only be called after
 * onCreateView.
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
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.othercenter.OtherCenterActivity;
import ralbevel.myhome.views.adapter.homesearch.SearchChildrenInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Search results as a two-column grid of HelpChildren, loaded ten per page under HOME_SEARCH.
 */
public class SearchChildrenFragment extends BaseFragment implements ResponseListenerXutils {

	private View containerView;
	@ViewInject(R.id.mRecyclerView)
	private XRecyclerView mRecyclerView;
	@ViewInject(R.id.layout_empty)
	private LinearLayout layout_empty;
	@ViewInject(R.id.empty_text)
	private TextView empty_text;
	
	//适配器
	private SearchChildrenInfoAdapter mAdapter;
	
	//画家列表数据
	private int pageNum = 1;
	public String searchStr;
	private View emptyView = null;
	private View headNullView = null;
	/**
	 * The adapter is given this same list instance, so adding to or clearing it here and then
	 * calling notifyDataSetChanged updates the grid; it is never reassigned.
	 */
	private ArrayList<HelpChildren> list_painter_data = new ArrayList<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView uses the @ViewInject fields, so the content view must be set up before it runs.
		containerView = setContentView(inflater, R.layout.fragment_search, container, false);
		initView();
		return containerView;
	}
	
	/**
	 * 画面初始化
	 */
	private void initView(){

		mAdapter = new SearchChildrenInfoAdapter(list_painter_data);
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
		headNullView = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_head_null, null);
		mRecyclerView.addHeaderView(headNullView);
		mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
		mRecyclerView.setRefreshProgressStyle(22);
		mRecyclerView.setLaodingMoreProgressStyle(7);
		mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);

		View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_search_head_null, null);
		mRecyclerView.addHeaderView(header);
		// With pull-refresh off, load-more is the only loading callback the list's own gestures
		// start.
		mRecyclerView.setPullRefreshEnabled(false);
		mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				pageNum = 1;
				list_painter_data.clear();
				getPainterData(1, searchStr, pageNum);
			}

			@Override
			public void onLoadMore() {
				// After page 2 has loaded, this asks for page 3 with the same term and type.
				pageNum ++;
				getPainterData(1, searchStr, pageNum);
			}
		});

		//设置适配器
		mRecyclerView.setAdapter(mAdapter);
		mAdapter.setOnItemClickLitener(new SearchChildrenInfoAdapter.OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(), OtherCenterActivity.class);
				intent.putExtra("user_type", "3");
				// position counts the refresh header and the two added header views
				intent.putExtra("user_id", list_painter_data.get(position - 3).getUser().getId());
				startActivity(intent);
			}
		});

	}
	
	/**
	 * 接口返回处理
	 */
	@Override
	public void onResponseSuccess(Result result) {
		// Only HOME_SEARCH is handled, matching the task type posted in getPainterData.
		switch(result.getTaskType()){
			case TaskType.HOME_SEARCH:
				if(result.isSuccess()){

					// Page 1 replaces the list rather than appending to it, so a new search drops
					// the previous results; later pages add to the end.
					if(pageNum == 1){
						list_painter_data.clear();
					}
					// Both completion calls are made because either the refresh or the load-more
					// spinner may have started this request.
					mRecyclerView.refreshComplete();
					mRecyclerView.loadMoreComplete();
					// The response data is read as a map, and its "helpChildren" entry is parsed
					// into a list of HelpChildren.
					List<HelpChildren> list = JsonUtil.getListObj(JsonUtil.getMapStr(result.getData()).get("helpChildren"), HelpChildren.class);
					list_painter_data.addAll(list);
					mAdapter.setSearchStr(searchStr);
					mAdapter.notifyDataSetChanged();
					// An empty later page only shows a toast and keeps what is already loaded; an
					// empty page 1 falls through to the empty layout below.
					if(pageNum != 1 && list.size() == 0){
						PrintUtils.ToastMakeText("没有更多");
					}
					if(null != list_painter_data && list_painter_data.size() != 0){
						mRecyclerView.setVisibility(View.VISIBLE);
						layout_empty.setVisibility(View.GONE);
					}else{
						mRecyclerView.setVisibility(View.GONE);
						layout_empty.setVisibility(View.VISIBLE);
						// The empty message quotes the term from the latest getPainterData call.
						empty_text.setText("我们没有发现关于“" + searchStr + "”");
					}
				}else{
					mRecyclerView.refreshComplete();
					mRecyclerView.loadMoreComplete();
					// A failed later page is asked for again by the next load-more.
					if(pageNum > 1){
						pageNum--;
					}
					PrintUtils.ToastMakeText(result.getErrMsg());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 画家列表取得
	 * @param type
	 * @param searchStr
	 * @param pageNum
	 */
	public void getPainterData(int type, String searchStr, int pageNum){
		// Keep the term and the page so load-more and the empty message use the latest search.
		this.searchStr = searchStr;
		// onResponseSuccess compares this field with 1 to decide whether to replace or append.
		this.pageNum = pageNum;
		AjaxParams params = new AjaxParams();
		params.put("words", searchStr);
		params.put("pageSize", 10);
		params.put("pageNo", pageNum);
		params.put("type", type);
		AFinalHttpUtil.getHttp().post(TaskType.HOME_SEARCH, UrlConst.HOME_SEARCH, params, this);
	}
}
