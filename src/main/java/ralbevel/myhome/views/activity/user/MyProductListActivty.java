/*
 * Shows the user's contest entries on four swipeable tabs: entered, under review, not submitted
 * and rejected. Each tab is a fragment built with a status code, and the pager, adapter and tab
 * strip are wired together once in initView. The header buttons go back or open the upload screen.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.views.adapter.myproductlist.SlidingTabStripAdapter;
import ralbevel.myhome.views.fragment.myProductList.MyproductFragment;
import ralbevel.myhome.views.fragment.myProductList.MyproductTowFragment;
import ralbevel.myhome.views.widgets.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：我的作品
 */
public class MyProductListActivty extends BaseActivity {

    /**
     * Created in onCreate before initView fills it; its order must match the titles list, since
     * the adapter pairs them by position.
     */
    public List<Fragment> fragmentsList;

    @ViewInject(R.id.textView_title)
    private TextView textView_title;

    @ViewInject(R.id.pagerSlidingTabStrip)
    PagerSlidingTabStrip pagerSlidingTabStrip;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_myproduct_list);
        fragmentsList = new ArrayList<Fragment>();
        initView();
    }


    private void initView() {
        textView_title.setText("参赛作品");
        List<String> titles = new ArrayList<>();

        titles.add("已参赛");
        titles.add("审核中");
        titles.add("未提交");
        titles.add("未通过");

        // Codes 3 and 2 use MyproductFragment, while codes 1 and 4 use MyproductTowFragment.
        fragmentsList.add(MyproductFragment.newFragment(3));//已参赛
        fragmentsList.add(MyproductFragment.newFragment(2));//审核中
        fragmentsList.add(MyproductTowFragment.newFragment(1));//未提交
        fragmentsList.add(MyproductTowFragment.newFragment(4));//未通过


        SlidingTabStripAdapter adapter = new SlidingTabStripAdapter(getSupportFragmentManager(), fragmentsList,
                titles);

        viewPager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current density, e.g. 8 px at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        // With four pages a limit of 4 covers every other page, so no tab's fragment view is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        // Must run after setAdapter so the strip can read the page titles.
        pagerSlidingTabStrip.setViewPager(viewPager);
    }


    @OnClick({R.id.imageView_back, R.id.imageView_add})
    public void mainClick(View view) {
        switch (view.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_add:
                Intent intent = new Intent();
                intent.setClass(mActivity, UploadProductionActivity.class);
                startActivity(intent);

                break;
        }
    }


}
