/*
 * Shows one artist's works in a paged grid below a header with the artist's photo, name and
 * verification label, and opens a work's detail screen on tap. onCreate reads the UserData extra.
 * initView then starts the first page request, installs the header and the adapter, and wires
 * pull-to-refresh: pulling down clears the list and reloads page 1, and pulling up asks for the
 * next page. Each request is posted through the shared HTTP helper with this activity as listener.
 * onResponseSuccess appends the returned works to productList, which MyAdapter reads directly, and
 * refreshes the grid; pageNo tells the response which refresh indicator to stop.
 */
package ralbevel.myhome.views.activity.competition;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.bean.data.ProductInfo;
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
import ralbevel.myhome.views.widgets.HeaderGridView;
import ralbevel.myhome.views.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Function: 作者作品集
 */
public class AuthorDetailActivity extends BaseActivity implements ResponseListenerXutils {

    @ViewInject(R.id.pullToRefreshView)
    private PullToRefreshView pullToRefreshView;
    @ViewInject(R.id.gridview)
    private HeaderGridView gridview;

    /**
     * Taken from the passed UserData; when null, the header widgets are never filled and every
     * request sends a null artistId.
     */
    private Artist artist;
    private UserData userData;

    /**
     * Backing list of MyAdapter; it grows only by appending response pages and is emptied only by
     * a pull-down refresh.
     */
    private List<ProductInfo> productList = new ArrayList<>();
    private MyAdapter adapter;

    /**
     * Page last requested, starting at 1; pull-down resets it to 1, pull-up increments it, and the
     * response handler compares it with 1 to pick which indicator to stop.
     */
    private int pageNo = 1;

    /**
     * Header widgets, assigned in getHeadView and filled in initArtist, so getHeadView has to run
     * first.
     */
    private SimpleDraweeView head_photo;
    private TextView tv_status, tv_name;
    @ViewInject(R.id.textView_title)
    private TextView textView_title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_detail);
        // Requires the user_data extra, since the next line dereferences it.
        userData = (UserData) getIntent().getSerializableExtra("user_data");
        // The artist may be null; initArtist only runs when it is set, and the works are then
        // asked for without an artist id.
        artist = userData.getArtist();
        initView();
    }

    private void initView() {
        getArtistProductListHttp(pageNo);
        // 适配器
        adapter = new MyAdapter();
        //将层投加到gv
        gridview.addHeaderView(getHeadView());
        gridview.setAdapter(adapter);

        pullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Clearing before the reload makes page 1 replace the list instead of being
                // appended to the old items.
                productList.clear();
                pageNo = 1;
                getArtistProductListHttp(pageNo);
            }
        });
        pullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // Each pull-up asks for the page after the last one requested; for example, after
                // pages 1 and 2 it posts pageNo 3, and those results are appended.
                pageNo += 1;
                getArtistProductListHttp(pageNo);
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored; other positions map to the list by subtracting two, so
                // position 2 opens productList item 0. The opened screen gets the work id, its
                // artist id and the user id from the passed user data.
                if (position != 0) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, ProductionInfoActivity.class);
                    ProductInfo productInfo = productList.get(position - 2);
                    intent.putExtra("work_id", productInfo.getWorksId());
                    intent.putExtra("artist_id", productInfo.getArtist_id());
                    intent.putExtra("user_id", userData.getUserInfo().getId());
                    startActivity(intent);
                }
            }
        });

        if (artist != null) {
            initArtist();
        }


    }


    //获取所参与的比赛 商品
    private void getArtistProductListHttp(int no) {
        // Callers pass pageNo itself, so this only restates it when the first page is asked for.
        if (no == 1) {//当刷新的时候让pageNo等于1
            pageNo = 1;
        }
        showLoading();
        AjaxParams params = new AjaxParams();
        // pageSize 10 and status 3 are sent on every request; only artistId and pageNo vary.
        params.put("artistId", artist == null ? null : artist.getId());
        params.put("pageNo", no);
        params.put("pageSize", "10");
        params.put("status", "3");
        // TaskType.GET_ARTIST_PRODUCT_LIST comes back in Result.getTaskType() and must match the
        // case in onResponseSuccess.
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_PRODUCT_LIST, UrlConst.GET_ARTIST_PRODUCT_LIST, params, this);
    }

    private void initArtist() {
        textView_title.setText(artist.getName() + "的作品集");
        // The status is compared as text, so an artist status of 3 shows 已认证 and any other value
        // shows 未认证.
        tv_status.setText((String.valueOf(artist.getStatus()).equals("3")) ? "已认证" : "未认证");
        tv_name.setText(artist.getName());
        head_photo.setImageURI(Uri.parse(artist.getImg()));
    }

    //头部的层
    private View getHeadView() {
        // Inflated without a parent; the grid attaches it as its header in initView.
        View view = LayoutInflater.from(this).inflate(R.layout.user_fragment_headview, null);
        head_photo = (SimpleDraweeView) view.findViewById(R.id.head_photo);
        tv_status = (TextView) view.findViewById(R.id.tv_status);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        return view;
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
        dismissLoading();
        if (result != null) {
            switch (result.getTaskType()) {

                case TaskType.GET_ARTIST_PRODUCT_LIST://所参与的比赛的商品
                    // pageNo still equals 1 after the first load or a pull-down, so the header
                    // indicator is stopped; any later page stops the footer one. This runs before
                    // the success check, so a failed request also ends the spinner.
                    if (pageNo == 1) {
                        pullToRefreshView.onHeaderRefreshComplete();
                    } else {
                        pullToRefreshView.onFooterRefreshComplete();
                    }
                    if (result.isSuccess()) {
                        // The works value is read as a string from the data map and parsed into
                        // ProductInfo items, which are appended to the current list.
                        Map<String, String> datamap = JsonUtil.getMapStr(result.getData());
                        String listPara = datamap.get("works");
                        productList.addAll(JsonUtil.getListObj(listPara, ProductInfo.class));
                        adapter.notifyDataSetChanged();
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 作品
    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is the list size alone; the header is added by the grid and is not counted
            // here.
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the ProductInfo; the click listener reads
            // productList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
            // is first inflated.
            if (convertView == null) {
                // 由于我们只需要将XML转化为View，并不涉及到具体的布局，所以第二个参数写null
                convertView = mInflater.inflate(R.layout.item_user_production, null);
                holder = new ViewHolder(convertView);
                // 绑定ViewHolder对象
                convertView.setTag(holder);
            } else {
                // 取出ViewHolder对象
                holder = (ViewHolder) convertView.getTag();
            }
            holder.face_img.setTag(position);
            ProductInfo productInfo = productList.get(position);
            holder.face_img.setImageURI(Uri.parse(productInfo.getPath()));
            holder.tv_msgnum.setText(productInfo.getCommentNum());
            holder.tv_piaonum.setText(productInfo.getVotenum() + " 票");
            // Every row shows ly_through and hides ly_nothrough, whatever the work's data.
            holder.ly_through.setVisibility(View.VISIBLE);
            holder.ly_nothrough.setVisibility(View.GONE);

            return convertView;
        }

        /**
         * Caches a row's child views once per inflated row.
         */
        public final class ViewHolder {
            private SimpleDraweeView face_img;
            private TextView tv_piaonum, tv_msgnum;
            private LinearLayout ly_through, ly_nothrough;

            public ViewHolder(View convertView) {
                face_img = (SimpleDraweeView) convertView.findViewById(R.id.face_img);
                tv_piaonum = (TextView) convertView.findViewById(R.id.tv_piaonum);
                tv_msgnum = (TextView) convertView.findViewById(R.id.tv_msgnum);
                ly_through = (LinearLayout) convertView.findViewById(R.id.ly_through);
                ly_nothrough = (LinearLayout) convertView.findViewById(R.id.ly_nothrough);
            }


        }
    }
}
