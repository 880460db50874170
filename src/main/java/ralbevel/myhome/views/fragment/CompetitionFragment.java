/*
 * Hosts two CompetitionProductionFragment pages, types 0 and 1, in a NoScorllViewPager driven by
 * the group_competition RadioGroup. Each page holds its own nested fragmentList. The filter button
 * opens CompetitionFilterActivity. On return, onResume sees MainActivity.inFilter, reloads all
 * four nested lists with the filter values held in MainActivity's static fields, and clears the
 * flag. The pager adapter writes each instantiated page back into fragmentList, so refreshFragment
 * reaches the fragments the pager actually shows.
 */
package ralbevel.myhome.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.competition.CompetitionFilterActivity;
import ralbevel.myhome.views.fragment.competition.CompetitionProductionFragment;
import ralbevel.myhome.views.fragment.competition.PainterInfoFragment;
import ralbevel.myhome.views.fragment.competition.ProductionInfoFragment;
import ralbevel.myhome.views.widgets.NoScorllViewPager;

import java.util.ArrayList;
import java.util.List;

public class CompetitionFragment extends BaseFragment
{
    private View containerView;
    public List<Fragment> fragmentList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // initView uses the @ViewInject fields, so it runs only after the layout is set up here.
        containerView = setContentView(inflater, R.layout.fragment_competition, container, false);

        initView();

        return containerView;
    }

    @ViewInject(R.id.group_competition)
    private RadioGroup group_competition;

    @ViewInject(R.id.view_pager)
    public NoScorllViewPager view_pager;

    private void initView()
    {

        fragmentList = new ArrayList<>();
        fragmentList.add(CompetitionProductionFragment.newFragment(0));
        fragmentList.add(CompetitionProductionFragment.newFragment(1));

        // With the limit equal to the page count, both pages stay created, which refreshFragment
        // depends on when it reads both.
        view_pager.setOffscreenPageLimit(fragmentList.size());
        view_pager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Checking the button fires onCheckedChanged, which calls setCurrentItem on the
                // page already shown and so changes nothing more.
                RadioButton radioButton = (RadioButton) group_competition.getChildAt(position);
                radioButton.setChecked(true);

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        group_competition.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // The checked id is mapped to a page by comparing it with the ids of the group's
                // first two children.
                if (group_competition.getChildAt(0).getId() == checkedId)
                {
                    view_pager.setCurrentItem(0);
                } else if(group_competition.getChildAt(1).getId() == checkedId)
                {
                    view_pager.setCurrentItem(1);
                }

            }
        });

        // The listener is already set, so this first check also selects page 0.
        RadioButton rdo = (RadioButton) group_competition.getChildAt(0);
        rdo.setChecked(true);
    }

    /**
     * 刷新fragment 数据
     */
    private void refreshFragment()
    {

        // Relies on page 0 holding two ProductionInfoFragment children and page 1 holding two
        // PainterInfoFragment children; any other arrangement makes these casts throw
        // ClassCastException.
        CompetitionProductionFragment competitionProductionFragment = (CompetitionProductionFragment) fragmentList.get(0);
        CompetitionProductionFragment competitionProductionFragment2 = (CompetitionProductionFragment) fragmentList.get(1);
        ProductionInfoFragment productionInfoFragment = (ProductionInfoFragment) competitionProductionFragment.fragmentList.get(0);
        ProductionInfoFragment productionInfoFragment2 = (ProductionInfoFragment) competitionProductionFragment.fragmentList.get(1);

        PainterInfoFragment painterInfoFragment = (PainterInfoFragment) competitionProductionFragment2.fragmentList.get(0);
        PainterInfoFragment painterInfoFragment2 = (PainterInfoFragment) competitionProductionFragment2.fragmentList.get(1);

        // On both pages the first child is loaded with 2 and the second with 1, all four with the
        // same MainActivity age, cityCode and sex and a final 1.
        productionInfoFragment.getProductionData(2, MainActivity.age, MainActivity.cityCode, MainActivity.sex, 1);

        productionInfoFragment2.getProductionData(1, MainActivity.age, MainActivity.cityCode, MainActivity.sex, 1);

        painterInfoFragment.getPainterData(2, MainActivity.age, MainActivity.cityCode, MainActivity.sex, 1);


        painterInfoFragment2.getPainterData(1, MainActivity.age, MainActivity.cityCode, MainActivity.sex, 1);

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick({R.id.layout_filter})
    public void mainClick(View v)
    {
        switch (v.getId())
        {
            case R.id.layout_filter:
                // Opening the filter screen is the step whose return onResume reacts to through
                // MainActivity.inFilter.
                Intent intent = new Intent(getActivity(), CompetitionFilterActivity.class);
                startActivity(intent);
                // The filter screen slides up from the bottom while no_move keeps this screen
                // still behind it.
                mActivity.overridePendingTransition(R.anim.slide_bottom_in, R.anim.no_move);
                break;

        }

    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Checked on every resume, and cleared only after refreshFragment returns, so one filter
        // visit leads to one reload.
        if (MainActivity.inFilter)
        {
            refreshFragment();
            MainActivity.inFilter = false;
        }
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

            return fragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }

        /** After a restore the pager shows the restored pages, so the list follows it. */
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment page = (Fragment) super.instantiateItem(container, position);
            // Writing the page back means refreshFragment's casts and nested list reads reach the
            // fragment the FragmentManager actually holds, not the instance created in initView.
            fragmentList.set(position, page);
            return page;
        }
    }

}
