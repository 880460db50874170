/*
 * Lists painters in pages fetched from the server, with pull-to-refresh and load-more, adding to
 * list_painter_data, which the adapter was built with. The first load and every refresh send no
 * filters; load-more sends the age, city and sex held in MainActivity's static fields unless a
 * refresh has happened since the last onResume, which the tag field records. The pageNum field is
 * read by the reply handler to choose between replacing and appending, and is stepped back when a
 * page fails or returns nothing.
 */
package ralbevel.myhome.views.fragment.competition;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.bean.data.CompetitionPainterData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.DUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.adapter.competition.CompetitionPainterAdapter;
import ralbevel.myhome.views.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Two-column grid of painters, 10 per page, fetched with task type GET_INDEX_ARTIST.
 */
public class PainterInfoFragment extends BaseFragment implements ResponseListenerXutils {

    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    private CompetitionPainterAdapter competitionPainterAdapter;
    private int type;
    private ArrayList<CompetitionPainterData> list_painter_data = new ArrayList<>();
    private View containerView,emptyView;
    /**
     * tag is 1 after a pull-to-refresh and 0 again on each onResume; it picks which parameters
     * load-more sends.
     */
    private int pageNum = 1, tag = 0;
    public static PainterInfoFragment newFragment(int type) {
        PainterInfoFragment painterInfoFragment = new PainterInfoFragment();
        painterInfoFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        painterInfoFragment.setArguments(args);
        return painterInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the type back from the arguments so a recreated fragment keeps it.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_painter_info, container, false);
        initView();
        // Initial load: page 1 with age 0 and empty region and sex, the same unfiltered request a
        // refresh sends.
        getPainterData(type,0,"","",1);
        return containerView;
    }

    private void initView() {
        // The empty view is part of this fragment's own layout, found in the view setContentView
        // returned.
        emptyView = containerView.findViewById(R.id.empty_view);
        competitionPainterAdapter = new CompetitionPainterAdapter(getActivity(),
                list_painter_data);
        // Two spans make a two-column grid.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2, DUtils.toPx(12),DUtils.toPx(10),1));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(competitionPainterAdapter);
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                tag = 1;
                pageNum = 1;
                getPainterData(type,0,"","",pageNum);
            }
            @Override
            public void onLoadMore() {
                // The field is raised before the request, so the reply's page-1 test sees the new
                // page.
                pageNum++;
                // After a refresh, later pages keep the unfiltered query so they match page 1;
                // otherwise they use the filter values held in MainActivity.
                if(tag == 1){
                    getPainterData(type,0,"","",pageNum);
                }else{
                    getPainterData(type, MainActivity.age, MainActivity.cityCode, MainActivity.sex, pageNum);
                }
            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment brings back the filtered load-more.
        tag = 0;
    }
    /*获取画家列表*/
    public void getPainterData(int type,int age,String region_code,String male,int pageNum) {
        // The parameter pageNum hides the field; the field is reset here only for page 1, since
        // onLoadMore has already raised it for later pages.
        if (pageNum==1){
           this.pageNum = 1;
        }
        // Unlike the activity list, the loading view also shows for load-more.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("age", age);
        params.put("region_code", region_code);
        params.put("typeRegion", 2);
        params.put("male", male);
        params.put("pageSize", 10);
        params.put("pageNo", pageNum);
        params.put("type", type);
        params.put("status", 3);

        // GET_INDEX_ARTIST is the task type that onResponseSuccess switches on.
        AFinalHttpUtil.getHttp().post(TaskType.GET_INDEX_ARTIST, UrlConst.GET_INDEX_ARTIST, params, this);
    }
    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.GET_INDEX_ARTIST:
                dismissLoading();
                if (result.isSuccess()) {
                    String artists = JsonUtil.getMapStr(result.getData()).get("artists");
                    List<CompetitionPainterData> list = JsonUtil.getListObj(artists, CompetitionPainterData.class);
                    // A page-1 reply clears the list first, so a refresh replaces the painters
                    // instead of adding to them.
                    if(pageNum == 1){
                        mRecyclerView.refreshComplete();
                        list_painter_data.clear();
                    }else{
                        // An empty later page rolls pageNum back, e.g. from 4 to 3, so the next
                        // load-more asks for page 4 again.
                        if(list.size()==0 || list==null){
                            if(--pageNum<1){
                                pageNum = 1;
                            }
                            PrintUtils.ToastMakeText("没有更多画家");
                        }
                        mRecyclerView.loadMoreComplete();
                    }
                    list_painter_data.addAll(list);
                    competitionPainterAdapter.notifyDataSetChanged();
                }else {
                    if(pageNum == 1){
                        mRecyclerView.refreshComplete();
                    }else{
                        mRecyclerView.loadMoreComplete();
                    }
                    // Failure also undoes the page step, clamped so that page 1 stays 1.
                    if(--pageNum<1){
                        pageNum = 1;
                    }
                    PrintUtils.ToastMakeText(result.getErrMsg());
                }
                break;
        }
    }

}
