/*
 * Shows works as a one-column list with pull-to-refresh and load-more, filled by paged POST
 * requests to GET_INDEX_PRODUCTION, ten items per page. getProductionData builds each request. The
 * reply comes back through onResponseSuccess, which clears the list on page 1 and otherwise
 * appends to it. When a later page is empty or fails, it rolls pageNum back. The field pageNum is
 * shared by the loading listener, getProductionData and the reply handler, so each reply is read
 * against the page last asked for. Refresh requests carry no filters; load-more requests either
 * carry no filters or use the age, city code and sex held in MainActivity, depending on tag.
 */
package ralbevel.myhome.views.fragment.competition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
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
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.DUtils;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.competition.ProductionDetailActivity;
import ralbevel.myhome.views.adapter.competition.CompetitionAdapter;
import ralbevel.myhome.views.widgets.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Acts as its own network listener: every request here passes this, so replies arrive in
 * onResponseSuccess.
 */
public class ProductionInfoFragment extends BaseFragment implements ResponseListenerXutils {
    private View containerView;
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    /**
     * Page last requested, starting at 1. onLoadMore raises it before the request, and the reply
     * handler lowers it again, never below 1, when that page is empty or fails. Example: at page
     * 2, load-more asks for 3; an empty reply sets it back to 2, so the next load-more asks for 3
     * again.
     */
    private int pageNum = 1;
    private int type;
    /**
     * The adapter is built with this same list object, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<HomeProductionData> list_production_data = new ArrayList<HomeProductionData>();
    private ListView listView_main;
    private CompetitionAdapter adapter;
    private UMSocialService mController;
    /**
     * Set to 1 after a pull-to-refresh, so the following load-more pages are asked for with the
     * same empty filters as the refresh. At 0, which onResume sets again, load-more uses
     * MainActivity's age, cityCode and sex.
     */
    private int tag = 0;
    private View emptyView = null;

    /**
     * type is kept in the field and is sent as the "type" parameter of every request. It also goes
     * into the arguments, from which onCreate takes it back when the system rebuilds the fragment.
     */
    public static ProductionInfoFragment newFragment(int type) {
        ProductionInfoFragment productionInfoFragment = new ProductionInfoFragment();
        productionInfoFragment.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        productionInfoFragment.setArguments(args);
        return productionInfoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from newFragment, so type survives when the system recreates the
        // fragment with the no-argument constructor; the field alone would then be 0.
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_production_info, container, false);
        initView();
        // First load: page 1 with age 0 and an empty region and sex, the same unfiltered request
        // that a pull-to-refresh sends.
        getProductionData(type, 0, "", "", 1);
        return containerView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page only while MainActivity's isVoteComment flag is set; the flag is
        // only read here, never cleared.
        if (MainActivity.isVoteComment) {
            getProductionData(type, 0, "", "", 1);
        }
        // Resetting tag means load-more after returning to the screen uses the filters from
        // MainActivity, even if the last refresh was unfiltered.
        tag = 0;
    }

    private void initView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty, null);
        adapter = new CompetitionAdapter(getActivity(), list_production_data);
        initSinaShare();
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(1, DUtils.toPx(1.0F), 0, 1));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new CompetitionAdapter.OnRecyclerViewItemClickListener() {

            @Override
            public void onItemClick(View view, HomeProductionData info) {
                Intent intent = new Intent(getActivity(),
                        ProductionDetailActivity.class);
                intent.putExtra("work_id", info.getWorksId());
                intent.putExtra("user_id", info.getUserId());
                // Concatenating with the empty string turns the artist id into a String extra,
                // whatever its type.
                intent.putExtra("artist_id", "" + info.getArtist_id());
                startActivity(intent);
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Marks unfiltered mode before asking for page 1, so the load-more calls that
                // follow keep the same query.
                tag = 1;
                pageNum = 1;
                getProductionData(type, 0, "", "", 1);
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the call. getProductionData resets the field
                // only when asked for page 1, so this value stays and is what the reply handler
                // compares against.
                pageNum++;
                if (tag == 1) {
                    getProductionData(type, 0, "", "", pageNum);
                } else {
                    getProductionData(type, MainActivity.age, MainActivity.cityCode, MainActivity.sex, pageNum);
                }
            }
        });
    }


    private void initSinaShare() {
        // Gets the Umeng share service under the descriptor com.umeng.share and gives it a Sina
        // SSO handler; onActivityResult later looks that handler up by request code.
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**使用SSO授权必须添加如下代码 */
        if (mController != null) {
            UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                // Only a handler registered for this request code receives the result; other
                // activity results pass through without further handling.
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }

    /**
     * @param age
     * @param region_code 地域
     * @param male        性别
     */
    public void getProductionData(int type, int age, String region_code, String male, int pageNum) {
        // The parameter pageNum shadows the field. A request for page 1 also resets the field, so
        // its reply is treated as a refresh even when the caller is onResume or onCreateView.
        if (pageNum == 1) {
            this.pageNum = 1;
        }
        // The indicator is dismissed in the GET_INDEX_PRODUCTION branch of onResponseSuccess.
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("age", age);
        params.put("region_code", region_code);
        // typeRegion 2 and status 3 are the same in every request; only age, region_code, male,
        // pageNo and type vary.
        params.put("typeRegion", 2);
        params.put("male", male);
        params.put("pageSize", 10);
        params.put("pageNo", pageNum);
        params.put("type", type);
        params.put("status", 3);
        // GET_INDEX_PRODUCTION is echoed back by result.getTaskType() and selects the branch in
        // onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.GET_INDEX_PRODUCTION, UrlConst.GET_INDEX_PRODUCTION, params, this);
    }

    @Override
    public void onResponseSuccess(Result result) {
        switch (result.getTaskType()) {
            case TaskType.GET_INDEX_PRODUCTION:
                switch (result.getTaskType()) {
                    case TaskType.GET_INDEX_PRODUCTION:
                        dismissLoading();
                        if (result.isSuccess()) {
                            List<HomeProductionData> list = null;
                            Map<String, String> objMap;
                            // The data is read as a map of strings, and its works entry holds the
                            // JSON array that is parsed into HomeProductionData items.
                            objMap = JsonUtil.getMapStr(result.getData());
                            list = JsonUtil.getListObj(objMap.get("works"), HomeProductionData.class);

                            // This checks the field, which is the page last requested, not a page
                            // number carried by the reply.
                            if (pageNum == 1) {
                                mRecyclerView.refreshComplete();
                                // Clearing before the addAll below makes a page-1 reply replace
                                // the list rather than extend it.
                                list_production_data.clear();
                            } else {
                                if (list.size() == 0 || list == null) {
                                    // An empty later page undoes the increment from onLoadMore, so
                                    // the next load-more asks for the same page again.
                                    pageNum--;
                                    if (pageNum < 1) {
                                        pageNum = 1;
                                    }
                                    PrintUtils.ToastMakeText("没有更多作品");
                                }
                                mRecyclerView.loadMoreComplete();
                            }
                            list_production_data.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (pageNum == 1) {
                                mRecyclerView.refreshComplete();
                            } else {
                                mRecyclerView.loadMoreComplete();
                            }
                            // A failure rolls the page back as well; on page 1 it drops to 0 and
                            // is then clamped back to 1.
                            pageNum--;
                            if (pageNum < 1) {
                                pageNum = 1;
                            }
                            PrintUtils.ToastMakeText(result.getErrMsg());
                        }
                        break;

                }

                break;
        }
    }
}
