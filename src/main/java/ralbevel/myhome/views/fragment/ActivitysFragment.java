/*
 * Hosts a two-page ViewPager of ConferenceFragment pages of types 1 and 2, labelled 赛区活动 (division
 * events) and 公益活动 (charity events). Two RadioGroups act as tabs: a page change checks the button
 * at the same index in both groups, and a check in group_activitys moves the pager. The title bar
 * ll_title slides in or out through title(boolean), using two TranslateAnimation objects that are
 * built on first use and then reused. newFragment sets index before onCreateView builds the pages.
 */
package ralbevel.myhome.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.utils.DUtils;
import ralbevel.myhome.views.fragment.activitys.ConferenceFragment;

import java.util.ArrayList;
import java.util.List;

public class ActivitysFragment extends BaseFragment
{
    private View containerView;

    public List<Fragment> fragmentList;

    private int index;

    /**
     * index is a plain field read once by initView, and both of its branches build the same two
     * pages.
     */
    public static ActivitysFragment newFragment(int index)
    {
        ActivitysFragment activitysFragment = new ActivitysFragment();

        activitysFragment.index = index;

        return activitysFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initView reads the @ViewInject view fields, so it has to run after the layout is set up
        // here.
        containerView = setContentView(inflater, R.layout.fragment_activitys, container, false);

        initView();

        return containerView;
    }

    @ViewInject(R.id.group_activitys)
    public RadioGroup group_activitys;


    @ViewInject(R.id.group_activitys_line)
    public RadioGroup group_activitys_line;

    @ViewInject(R.id.viewPager_activitys)
    public ViewPager viewPager_activitys;


    @ViewInject(R.id.radio_button_1)
    public RadioButton radio_button_1;

    @ViewInject(R.id.radio_button_2)
    public RadioButton radio_button_2;

    private void initView()
    {
        fragmentList = new ArrayList<>();

        if (index == 0)
        {
            radio_button_1.setText("赛区活动");
            radio_button_2.setText("公益活动");

            // Passes this fragment to each page, with type 1 for the first tab and type 2 for the
            // second.
            fragmentList.add(ConferenceFragment.newFragment(1, this));
            fragmentList.add(ConferenceFragment.newFragment(2, this));


        } else
        {
            radio_button_1.setText("赛区活动");
            radio_button_2.setText("公益活动");


            fragmentList.add(ConferenceFragment.newFragment(1, this));
            fragmentList.add(ConferenceFragment.newFragment(2, this));


        }

        // A limit equal to the page count, here 2, keeps both pages alive while the user switches
        // between them.
        viewPager_activitys.setOffscreenPageLimit(fragmentList.size());
        viewPager_activitys.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));

        viewPager_activitys.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {

                // This assumes each group's children are RadioButtons in page order, so page 1
                // maps to child 1.
                RadioButton radioButton = (RadioButton) group_activitys.getChildAt(position);
                radioButton.setChecked(true);

                RadioButton radioButton_line = (RadioButton) group_activitys_line.getChildAt(position);
                radioButton_line.setChecked(true);

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });


        // Only group_activitys gets this listener, but checkedId is compared with the child ids of
        // both groups and mapped to page 0 or 1. Example: a swipe to page 1 calls
        // onPageSelected(1), which checks child 1, which leads to setCurrentItem(1) on the page
        // already shown, so the loop ends there.
        group_activitys.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (group_activitys.getChildAt(0).getId() == checkedId)
                {
                    viewPager_activitys.setCurrentItem(0);
                } else if (group_activitys.getChildAt(1).getId() == checkedId)
                {
                    viewPager_activitys.setCurrentItem(1);
                }


                if (group_activitys_line.getChildAt(0).getId() == checkedId)
                {
                    viewPager_activitys.setCurrentItem(0);
                } else if (group_activitys_line.getChildAt(1).getId() == checkedId)
                {
                    viewPager_activitys.setCurrentItem(1);
                }
            }
        });

        // The listener is registered first, so this initial check also runs onCheckedChanged and
        // puts the pager on page 0.
        RadioButton rdo = (RadioButton) group_activitys.getChildAt(0);
        rdo.setChecked(true);

        RadioButton rdo_line = (RadioButton) group_activitys_line.getChildAt(0);
        rdo_line.setChecked(true);
    }

    /**
     * 显示隐藏title
     */
    @ViewInject(R.id.ll_title)
    private LinearLayout ll_title;

    /**
     * true slides the title in and false slides it out; a call that matches the current visibility
     * does nothing.
     */
    public void title(boolean isShow)
    {
        if (isShow)
        {
            showTitleSchedule();
        } else
        {
            dismissTitleSchedule();
        }
    }

    /**
     * @description 显示title
     */
    public void showTitleSchedule()
    {
        // Acting only on a hidden title stops repeated calls from restarting the slide. The
        // identity check against the cached instance skips starting an animation that is already
        // attached.
        if (ll_title.getVisibility() == View.GONE)
        {
            if (getShowAnimation() != ll_title.getAnimation())
            {
                ll_title.startAnimation(getShowAnimation());
            }

            ll_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @description 隐藏title
     */
    public void dismissTitleSchedule()
    {

        if (ll_title.getVisibility() == View.VISIBLE)
        {

            if (getDismissAnimation() != ll_title.getAnimation())
            {
                ll_title.startAnimation(getDismissAnimation());
            }

            ll_title.setVisibility(View.GONE);
        }
    }

    private TranslateAnimation dismissTranslateAnimation;

    /**
     * Moves the title up by px75 (through DUtils.toPx) over 500 ms. The animation is built once
     * and cached in dismissTranslateAnimation.
     */
    private TranslateAnimation getDismissAnimation()
    {
        if (dismissTranslateAnimation == null)
        {
            // Built once and returned as the same instance each time, which is what makes the
            // reference comparison in dismissTitleSchedule work.
            dismissTranslateAnimation = new TranslateAnimation(0, 0, 0, -DUtils.toPx(getResources().getDimension(R.dimen.px75)));
            dismissTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());// 加速减速
            dismissTranslateAnimation.setDuration(500);
        }

        return dismissTranslateAnimation;
    }

    private TranslateAnimation showTranslateAnimation;

    /**
     * This is the reverse slide, from px75 above back to 0, cached in showTranslateAnimation.
     */
    private TranslateAnimation getShowAnimation()
    {
        if (showTranslateAnimation == null)
        {
            // Starts at the same negative offset the dismiss animation ends at, so a hide followed
            // by a show returns the bar to its place.
            showTranslateAnimation = new TranslateAnimation(0, 0, -DUtils.toPx(getResources().getDimension(R.dimen.px75)), 0);

            showTranslateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());// 加速减速

            showTranslateAnimation.setDuration(500);
        }

        return showTranslateAnimation;
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter
    {
        public MyFragmentPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {

            // Pages come straight from fragmentList, which initView fills before creating this
            // adapter.
            return fragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }
    }
}
