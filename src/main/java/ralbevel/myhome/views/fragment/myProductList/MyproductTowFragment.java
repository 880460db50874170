/*
 * Lists the logged-in artist's works whose status equals mType, ten per page, and for type 1 lets
 * each item be submitted for review. Requests, replies and EventBus reloads follow the same path
 * as the other list fragment. initView registers, reads the artist and asks for page 1; onRefresh
 * and onLoadMore move pageNum; onResponseSuccess fills the shared list. A successful submission,
 * routed to the ADD_CHEK_PRODUCT branch, shows a toast, posts a MyproductSubmEvent of type 2 so
 * that a list of type 2 reloads, and reloads this list's first page.
 */
package ralbevel.myhome.views.fragment.myProductList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.bean.event.MyproductSubmEditEvent;
import ralbevel.myhome.bean.event.MyproductSubmEvent;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.activity.user.ProductionInfoActivity;
import ralbevel.myhome.views.adapter.myproductlist.ArtistproductTowAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyproductTowFragment extends BaseFragment implements ResponseListenerXutils {
    private View containerView;
    /**
     * Sent as the status and compared with event types. 9999 is the default until setType runs,
     * and onSaveInstanceState keeps the real value across recreation.
     */
    private int mType = 9999;
    private Artist artist;
    private UserData userData;
    /**
     * Shared by the loading listener, getArtistProductListHttp and onResponseSuccess; it also
     * decides whether a submit reply finishes a refresh or a load-more.
     */
    private int pageNum = 1;
    private List<ProductInfo> productList = new ArrayList<>();
    private ArtistproductTowAdapter mAdapter;
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.layout_empty)
    private LinearLayout layout_empty;
    @ViewInject(R.id.empty_text)
    private TextView empty_text;

    public static MyproductTowFragment newFragment(int type) {
        MyproductTowFragment productionFragment = new MyproductTowFragment();
        productionFragment.setType(type);
        return productionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_search, container, false);
        if (savedInstanceState != null) {
            // Restores the saved type before initView uses it for the empty text, the submit
            // button and the status parameter.
            setType(savedInstanceState.getInt("type"));
        }
        initView();
        return containerView;
    }

    private void initView() {
        // The view can be rebuilt while this fragment stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // artist must be read before the first getArtistProductListHttp call, which sends its id.
        userData = LApplication.getUserData();
        artist = userData.getArtist();
        getArtistProductListHttp(1);
        // Type 1 shows the not-submitted message; any other type shows the rejected-review
        // message.
        if (mType ==1){
            empty_text.setText("没有未提交作品");
        }else{
            empty_text.setText("没有审核未通过作品");
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        //设置没有数据时退布局
        mRecyclerView.setEmptyView(layout_empty);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getArtistProductListHttp(pageNum);
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                getArtistProductListHttp(pageNum);
            }
        });
        mAdapter = new ArtistproductTowAdapter(productList,mActivity);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new ArtistproductTowAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, ProductionInfoActivity.class);
                intent.putExtra("work_id", productList.get(position).getWorksId());
                intent.putExtra("user_id", userData.getUserInfo().getId());
                intent.putExtra("artist_id", artist.getId());
                // Unlike the other list fragment, every item click here carries from_usercent.
                intent.putExtra("from_usercent","true");
                startActivity(intent);
            }
        });
        // The submit button listener is attached only for type 1; for other types this code sets
        // no button listener.
        if (mType == 1) {
            mAdapter.setOnButtonClickLitener(new ArtistproductTowAdapter.OnButtonClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Submits the work at the clicked position in productList.
                    addProjectChekHttp(productList.get(position).getWorksId());
                }
            });
        }
    }
    @Subscribe
    public void onEventMainThread(MyproductSubmEvent event) {
        // Events for other types are ignored, so only a list whose mType matches reloads.
        if (event.getType() == mType) {
            getArtistProductListHttp(1);
        }
    }

    @Subscribe
    public void onEventMainThread(MyproductSubmEditEvent event) {
        if (event.getType() == mType) {
            getArtistProductListHttp(1);
        }
    }
    public void getArtistProductListHttp(int pageNo) {
        // A request for page 1 also resets the field, so the reply is handled as a refresh.
        if (pageNo == 1) {
            pageNum = 1;
        }
        AjaxParams params = new AjaxParams();
        params.put("artistId", artist.getId());
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");
        params.put("status", String.valueOf(mType));
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_PRODUCT_LIST, UrlConst.GET_ARTIST_PRODUCT_LIST, params, this);
    }
    /**
     * Sends one work id as "ids" with status "2". ADD_CHEK_PRODUCT routes the reply to the submit
     * branch.
     */
    private void addProjectChekHttp(String worksId) {
        showLoading(false);
        AjaxParams params = new AjaxParams();
        params.put("ids", worksId);
        params.put("userId", LApplication.getUserData().getUserInfo().getId());
        params.put("status", "2");
        AFinalHttpUtil.getHttp().post(TaskType.ADD_CHEK_PRODUCT, UrlConst.ADD_CHEK_PRODUCT, params, this);
    }
    @Override
    public void onResponseSuccess(Result result) {
        // Runs for every reply, the submit reply included, so a submit also finishes whatever
        // refresh or load-more pageNum points to.
        if (pageNum == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        if (result != null) {
            // dismissLoading runs for every non-null result, list replies too, though only
            // addProjectChekHttp shows the indicator.
            dismissLoading();
            switch (result.getTaskType()) {
                case TaskType.GET_ARTIST_PRODUCT_LIST:
                    if (pageNum == 1) {
                        // A page-1 reply clears the list even when it failed, before any works are
                        // appended.
                        productList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (result.isSuccess()) {
                        List<ProductInfo> lists = null;
                        Map<String, String> objMap = JsonUtil.getMapStr(result.getData());
                        lists = JsonUtil.getListObj(objMap.get("works"), ProductInfo.class);
                        productList.addAll(lists);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                case TaskType.ADD_CHEK_PRODUCT:
                    if (result.isSuccess()) {
                        PrintUtils.ToastMakeText("已提交审核");
                        //刷新审核中
                        EventBus.getDefault().post(new MyproductSubmEvent("刷新审核中fragment",2));
                        // Example: submitting from the type-1 list posts type 2, which reloads a
                        // fragment here whose type is 2. This call then asks for this list's page
                        // 1, which also resets pageNum to 1.
                        getArtistProductListHttp(1);

                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
            }
        }
    }

    public void setType(int type){
        // Called by newFragment and by onCreateView on restore. It only stores the value, so
        // calling it after initView has run does not change the empty text or the listeners
        // already set.
        mType = type;
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView so a recreated fragment keeps its status instead of 9999.
        outState.putInt("type", mType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; after this, no events reach the fragment.
        EventBus.getDefault().unregister(this);
    }
}
