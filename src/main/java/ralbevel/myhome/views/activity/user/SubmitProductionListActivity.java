/*
 * Shows the logged-in artist's works as a paged pull-to-refresh list with a checkbox on each row,
 * and sends the checked works for review. initView asks for page one and wires pull-down (clear
 * everything and reload page one) and pull-up (ask for the next page). onResponseSuccess handles
 * both kinds of server reply, adding rows for list replies and closing the screen when a
 * submission succeeds. The checkbox listener in each row holder keeps a work's isCheck flag and
 * the worksIdStr set of chosen ids in step, and the submit button joins that set into the request.
 */
package ralbevel.myhome.views.activity.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.constant.TaskType;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.ResponseListenerXutils;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.views.widgets.pullToRefresh.PullToRefreshBase;
import ralbevel.myhome.views.widgets.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 提交作品列表
 *
 */
public class SubmitProductionListActivity extends BaseActivity implements ResponseListenerXutils {
    @ViewInject(R.id.list_view)
    private PullToRefreshListView list_view;
    private ListView mlistView;
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;

    @ViewInject(R.id.textView_title)
    private TextView textView_title;

    @ViewInject(R.id.textView_more)
    private TextView textView_more;

    private MyAdapter adapter;
    /**
     * Number of the last page requested; pull-up adds one, pull-down and any page-one request
     * reset it to 1.
     */
    private int pageNo = 1;

    /**
     * Rows shown by MyAdapter; each reply adds to the end, and only pull-down clears it.
     */
    private List<ProductInfo> productList = new ArrayList<ProductInfo>();
    /**
     * Ids of the checked works; being a set, checking the same work twice still sends its id once.
     */
    private HashSet<String> worksIdStr = new HashSet<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submitproduction_list);
        initView();
    }

    private void initView() {
        getArtistProductListHttp(1);

        textView_title.setText("提交作品审核");
        textView_more.setText("提交");
        textView_more.setTextColor(getResources().getColor(R.color._06be04));

        mlistView = list_view.getRefreshableView();
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // List, adapter, selections and page are all reset before the request, so no row
                // or checked id from before the refresh can be submitted.
                productList.clear();
                adapter.notifyDataSetChanged();
                worksIdStr.clear();
                pageNo = 1;
                getArtistProductListHttp(pageNo);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo+=1;
                getArtistProductListHttp(pageNo);
            }
        });
        adapter = new MyAdapter();
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions.
        mlistView.addHeaderView(getHeadView());
        list_view.setAdapter(adapter);
    }

    private View getHeadView(){
        return LayoutInflater.from(SubmitProductionListActivity.this).
                inflate(R.layout.submit_production_headview, null);
    }

    @OnClick({R.id.imageView_back, R.id.textView_more})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back: {
                finish();
                break;
            }
            case R.id.textView_more:{
                // Joins the chosen ids with a trailing comma and then cuts it off, so the set
                // {"a","b"} gives "a,b," and then "a,b" (HashSet order is unspecified). An empty
                // set, or one whose ids are all empty, leaves nothing once commas are removed and
                // shows the toast instead.
                String worksId = "";
                Iterator iter = worksIdStr.iterator();
                while (iter.hasNext()) {
                    worksId +=iter.next() +",";
                }
                if(!TextUtils.isEmpty(worksId.replace(",", ""))){
                    addProjectChekHttp(worksId.substring(0, worksId.length()-1));
                }else{
                    PrintUtils.ToastMakeText("请勾选提交审核");
                }
                break;
            }
        }
    }

    @Override
    public void onResponseSuccess(Result result) {
        dismissLoading();
        if (result != null) {
            // The task types match the ones passed to post: GET_ARTIST_PRODUCT_LIST loads a page of
            // works and ADD_CHEK_PRODUCT submits the checked ones. dismissLoading runs for both.
            switch (result.getTaskType()) {
                case TaskType.GET_ARTIST_PRODUCT_LIST: {
                    // The refresh indicator is ended whether or not the request succeeded.
                    list_view.onRefreshComplete();
                    if (result.isSuccess()) {
                        List<ProductInfo> lists = JsonUtil.getListObj(JsonUtil.getMapStr(result.getData())
                                .get("works"), ProductInfo.class);
                        // An empty page only shows a toast; rows already loaded stay in the list.
                        if (lists.size() > 0) {
                            productList.addAll(lists);
                            adapter.notifyDataSetChanged();
                        } else {
                            PrintUtils.ToastMakeText("没有数据");
                        }
                    } else {
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                }
                case TaskType.ADD_CHEK_PRODUCT: {   // 提交作品审核
                    // On success the screen closes; on failure it stays open with the selection
                    // kept, so the user can submit again.
                    if(result.isSuccess()){
                        finish();
                    }else{
                        PrintUtils.ToastMakeText(result.getErrMsg());
                    }
                    break;
                }
            }
        }
    }

    //获取作品列表
    private void getArtistProductListHttp(int pageno) {
        // Keeps the field in step when page one is asked for directly, as initView does.
        if (pageno == 1) {
            pageNo = 1;
        }
        AjaxParams params = new AjaxParams();
        // Pages are ten works long and only works with status "1" are requested; submitted works
        // are sent with status "2".
        params.put("artistId", LApplication.getUserData().getArtist().getId());
        params.put("pageNo", Integer.valueOf(pageno));
        params.put("pageSize", "10");
        params.put("status", "1");
        AFinalHttpUtil.getHttp().post(TaskType.GET_ARTIST_PRODUCT_LIST, UrlConst.GET_ARTIST_PRODUCT_LIST, params, SubmitProductionListActivity.this);
    }
    /**
     * Only submission shows the loading indicator, while dismissLoading runs for every reply in
     * onResponseSuccess.
     */
    private void addProjectChekHttp(String worksid) {  //提交作品审核
        showLoading();
        AjaxParams params = new AjaxParams();
        params.put("ids", worksid);
        params.put("userId", LApplication.getUserData().getUserInfo().getId());
        params.put("status", "2");
        AFinalHttpUtil.getHttp().post(TaskType.ADD_CHEK_PRODUCT, UrlConst.ADD_CHEK_PRODUCT, params, SubmitProductionListActivity.this);
    }

    /**
     * Binds productList to the rows and, through the holders' listeners, writes check changes back
     * into productList and worksIdStr.
     */
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when none is given, and its holder is
            // stored in the view's tag for reuse.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_submit_product, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            /** 列表获取值 */
            holder.tv_name.setTag(position);
            ProductInfo info = productList.get(position);
            holder.face_img.setImageURI(Uri.parse(info.getPath()));
            holder.tv_name.setText(info.getWorksName());
            holder.tv_type.setText(info.getTagName());
            holder.tv_des.setText(info.getDescription());

            // setChecked fires the holder's listener when the state changes, and the listener
            // reads the position from tv_name's tag. That tag is already set to this row's
            // position above, so the listener updates this row and not the one the recycled view
            // showed before. Showing a row whose isCheck is "1" therefore adds its id to the set
            // again, which changes nothing.
            if("1".equals(info.getIsCheck())){
                holder.cb_check.setChecked(true);
            }else{
                holder.cb_check.setChecked(false);
            }
            return convertView;
        }

        /**
         * Built once per inflated view and reused for whatever row that view later shows, so it
         * holds no position of its own.
         */
        public final class ViewHolder {
            private SimpleDraweeView face_img;
            private CheckBox cb_check;
            private TextView tv_name,tv_type,tv_des;

            public ViewHolder(View convertView) {
                face_img = (SimpleDraweeView) convertView.findViewById(R.id.face_img);
                cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);

                tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                tv_type = (TextView) convertView.findViewById(R.id.tv_type);
                tv_des = (TextView) convertView.findViewById(R.id.tv_des);


                cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Updates both the row's flag, so the box shows correctly when the row is
                        // bound again, and the id set the submit button reads.
                        int pos = (Integer) tv_name.getTag();
                        ProductInfo proInfo = productList.get(pos);
                        if(isChecked){
                            proInfo.setIsCheck("1");
                            worksIdStr.add(proInfo.getWorksId());

                        }else{
                            proInfo.setIsCheck("0");
                            worksIdStr.remove(proInfo.getWorksId());
                        }
                    }
                });

            }

        }
    }
}
