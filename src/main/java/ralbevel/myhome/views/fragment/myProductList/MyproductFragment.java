/*
 * Lists the logged-in artist's works whose status equals this fragment's type, ten per page, with
 * pull-to-refresh and load-more. initView registers with EventBus, reads the artist from
 * LApplication and asks for page 1. getArtistProductListHttp posts each request. onResponseSuccess
 * finishes the refresh or load-more, clears the list on page 1 and appends the parsed works. A
 * MyproductSubmEvent or MyproductSubmEditEvent carrying the same type reloads page 1; type is kept
 * across recreation through the saved instance state, and the EventBus registration lasts until
 * onDestroy.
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
import ralbevel.myhome.views.adapter.myproductlist.ArtistproductAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyproductFragment extends BaseFragment implements ResponseListenerXutils {
    private View containerView;
    /**
     * Sent as the status of every request and matched against event types. 9999 is only the
     * default until setType runs, since newFragment keeps the type in this field instead of in the
     * arguments.
     */
    private int type = 9999;
    private Artist artist;
    private UserData userData;
    /**
     * Page last requested. onLoadMore raises it before the request, and onResponseSuccess only
     * reads it.
     */
    private int pageNum = 1;
    /**
     * The adapter is built with this same list object, so it is cleared and filled in place.
     */
    private List<ProductInfo> productList = new ArrayList<>();
    private ArtistproductAdapter mAdapter;
    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;
    @ViewInject(R.id.layout_empty)
    private LinearLayout layout_empty;
    @ViewInject(R.id.empty_text)
    private TextView empty_text;

    public static MyproductFragment newFragment(int type) {
        MyproductFragment productionFragment = new MyproductFragment();
        productionFragment.setType(type);
        return productionFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_search, container, false);
        // Restores the type that onSaveInstanceState stored, before initView uses it for the empty
        // text, the click extras and the status parameter. Without this, a recreated fragment
        // would request status 9999.
        if (savedInstanceState != null) {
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
        // getArtistProductListHttp reads artist, so userData and artist must be set before the
        // first request below.
        userData = LApplication.getUserData();
        artist = userData.getArtist();
        getArtistProductListHttp(1);
        // Type 2 gets the under-review empty message; every other type gets the
        // entered-competition message.
        if (type ==2){
            empty_text.setText("没有审核中作品");
        }else{
            empty_text.setText("没有已参赛作品");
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

        mAdapter = new ArtistproductAdapter(productList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(new ArtistproductAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(mActivity, ProductionInfoActivity.class);
                intent.putExtra("work_id", productList.get(position).getWorksId());
                intent.putExtra("user_id", userData.getUserInfo().getId());
                intent.putExtra("artist_id", artist.getId());
                // Only type 3 adds the from_usercent extra.
                if (type == 3) {
                    intent.putExtra("from_usercent","true");
                }
                startActivity(intent);

            }
        });

    }
    public void getArtistProductListHttp(int pageNo) {
        // A request for page 1 also resets the field, so event reloads and the first load are
        // treated as a refresh in onResponseSuccess.
        if (pageNo == 1) {
            pageNum = 1;
        }
        AjaxParams params = new AjaxParams();
        params.put("artistId", artist.getId());
        params.put("pageNo", pageNo);
        params.put("pageSize", "10");
        // The type goes out as the status, converted to a string.
        params.put("status", String.valueOf(type));
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_PRODUCT_LIST, UrlConst.GET_ARTIST_PRODUCT_LIST, params, this);
    }

    @Subscribe
    public void onEventMainThread(MyproductSubmEvent event) {
        // Events for other types are ignored, so only the list showing that status reloads.
        if (event.getType() == type) {
            getArtistProductListHttp(1);
        }
    }

    @Subscribe
    public void onEventMainThread(MyproductSubmEditEvent event) {
        if (event.getType() == type) {
            getArtistProductListHttp(1);
        }
    }
    @Override
    public void onResponseSuccess(Result result) {
        // The running refresh or load-more, chosen by pageNum, is finished first, before the task
        // type or the result is checked.
        if (pageNum == 1) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        if (result != null) {
            switch (result.getTaskType()) {
                case TaskType.GET_ARTIST_PRODUCT_LIST:
                    // The list is cleared on page 1 even when the request failed, so a failed
                    // refresh leaves the list empty.
                    if (pageNum == 1) {
                        productList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (result.isSuccess()) {
                        List<ProductInfo> lists = null;
                        Map<String, String> objMap = JsonUtil.getMapStr(result.getData());
                        // The works entry of the data map holds the JSON array that is parsed into
                        // ProductInfo items and appended.
                        lists = JsonUtil.getListObj(objMap.get("works"), ProductInfo.class);
                        productList.addAll(lists);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the fragment is recreated.
        outState.putInt("type", type);
    }

    public void setType(int type){
        this.type = type;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; after this, no events reach the fragment.
        EventBus.getDefault().unregister(this);
    }
}
