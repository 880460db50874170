/*
 * Shows a paged, pull-to-refresh list of activities whose kind comes from the type extra: "1"
 * gives the 赛区活动 (competition area) title, and anything else gives 公益活动 (public welfare). The
 * presenter loads pages of 10 and reports back through getActivityData with a Boolean saying which
 * gesture asked: true for refresh, false for load-more, and null for the first load. pageNum holds
 * the last page appended, and that callback is the only place it is incremented.
 */
package ralbevel.myhome.views.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.bean.data.ActivitysData;
import ralbevel.myhome.views.adapter.HActivitysAdapter;
import ralbevel.myhome.views.iview.IHActivitysActivityView;
import ralbevel.myhome.views.presenter.HActivitysActivityPrestener;

import java.util.ArrayList;
import java.util.List;

public class HActivitysActivity extends BaseActivity implements IHActivitysActivityView {
    @ViewInject(R.id.imageView_back)
    private ImageView imageView_back;

    @ViewInject(R.id.textView_title)
    private TextView textView_title;


    @ViewInject(R.id.mRecyclerView)
    private XRecyclerView mRecyclerView;

    private HActivitysAdapter adapter;

    private int pageNum = 1;
    private String typeStr = "1";
    private List<ActivitysData> listData;

    private HActivitysActivityPrestener prestener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hactivity);
        prestener = new HActivitysActivityPrestener(this, this);
        listData = new ArrayList<>();
        // The default "1" is replaced by the intent extra, which also selects the title in
        // initView.
        typeStr = getIntent().getStringExtra("type");
        prestener.getActivitysList(typeStr, 1, 10, null);
        initView();
    }


    private void initView() {

        adapter = new HActivitysAdapter(mActivity, listData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setLaodingMoreProgressStyle(7);
        mRecyclerView.setRefreshProgressStyle(22);

        mRecyclerView.setArrowImageView(R.drawable.ic_font_downgrey);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 before the request makes the callback clear the old rows before
                // adding the new page.
                pageNum = 1;
                prestener.getActivitysList(typeStr, pageNum, 10, true);
            }

            @Override
            public void onLoadMore() {
                // The next page is requested without touching pageNum; it is increased only when a
                // load-more result comes back, so the counter follows the pages actually
                // delivered.
                prestener.getActivitysList(typeStr, pageNum + 1, 10, false);
            }
        });
        if (typeStr.equals("1")) {
            textView_title.setText("赛区活动");
        } else {
            textView_title.setText("公益活动");
        }

    }


    @OnClick({R.id.imageView_back})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void getActivityData(Boolean refreshOrLoadMore, List<ActivitysData> activitysDatas) {
        if (refreshOrLoadMore != null) {
            if (refreshOrLoadMore) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
                pageNum++;
            }
        }
        // After a refresh pageNum is 1 and the list is emptied; after a load-more it is at least
        // 2, so rows are appended instead. For example, once pages 1 to 3 are loaded pageNum is 3,
        // and a refresh takes it back to 1 and replaces every row.
        if (pageNum == 1) {
            listData.clear();
            // keep the adapter in sync even when the refreshed page is empty
            adapter.notifyDataSetChanged();
        }
        // A null or empty page leaves the list as it is.
        if (activitysDatas != null && activitysDatas.size() > 0) {
            listData.addAll(activitysDatas);
            adapter.notifyDataSetChanged();
        }
    }
}
