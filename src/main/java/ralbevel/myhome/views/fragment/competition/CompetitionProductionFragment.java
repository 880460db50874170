/*
 * Hosts two pages in a ViewPager, chosen by the index argument: index 0 gives two
 * ProductionInfoFragment lists, any other index two PainterInfoFragment lists, with type 2 for the
 * first page and 1 for the second. Two RadioGroups act as tabs; a page change checks the button at
 * the same position in both groups, and checking a button in group_production moves the pager. The
 * pages live in the child fragment manager, and fragmentList is kept pointing at the instances the
 * pager really shows.
 */
package ralbevel.myhome.views.fragment.competition;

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

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CompetitionProductionFragment extends BaseFragment{

    private View containerView;
    /** 装载的是ProductionInfoFragment和PainterInfoFragment*/
    public List<Fragment> fragmentList;
    private int index;
    @ViewInject(R.id.viewPager_production)
    public ViewPager viewPager_production;
    @ViewInject(R.id.group_production)
    public RadioGroup group_production;
    @ViewInject(R.id.group_production_line)
    public RadioGroup group_production_line;
    @ViewInject(R.id.radio_button_1)
    public RadioButton radio_button_1;
    @ViewInject(R.id.radio_button_2)
    public RadioButton radio_button_2;
    public static CompetitionProductionFragment newFragment(int index) {
        CompetitionProductionFragment competitionProductionFragment = new CompetitionProductionFragment();
        competitionProductionFragment.index = index;
        Bundle args = new Bundle();
        args.putInt("index", index);
        competitionProductionFragment.setArguments(args);
        return competitionProductionFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read again from the arguments so index is right when the system recreates the fragment
        // without going through newFragment.
        index = getArguments().getInt("index");
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        containerView = setContentView(inflater, R.layout.fragment_competition_info,container, false);
        initView();
        return containerView;
    }
    private void initView() {
        // Rebuilt on each onCreateView; after a restore the adapter's instantiateItem swaps these
        // new pages for the ones the child fragment manager already holds.
        fragmentList = new ArrayList<>();
        /** 填充fragmentList*/
        if (index==0){
            radio_button_1.setText("作品排行");
            radio_button_2.setText("最新作品");
            fragmentList.add(ProductionInfoFragment.newFragment(2));//人气高的作品列表
            fragmentList.add(ProductionInfoFragment.newFragment(1));//最新的作品列表
        }else {
            radio_button_1.setText("画家排行");
            radio_button_2.setText("最新画家");
            fragmentList.add(PainterInfoFragment.newFragment(2));
            fragmentList.add(PainterInfoFragment.newFragment(1));//最新的画家
        }
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // destroy and reload a list.
        viewPager_production.setOffscreenPageLimit(fragmentList.size());
        // Using the child fragment manager makes this fragment the parent of both pages.
        viewPager_production.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));
        viewPager_production.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Button order must match page order in both groups, and each child must be a
                // RadioButton, or this cast fails.
                RadioButton radioButton = (RadioButton) group_production.getChildAt(position);
                radioButton.setChecked(true);
                RadioButton radioButton_line = (RadioButton) group_production_line.getChildAt(position);
                radioButton_line.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        /** 头部RadioGroup点击事件*/
        group_production.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group_production.getChildAt(0).getId() == checkedId) {
                    viewPager_production.setCurrentItem(0);
                }else if (group_production.getChildAt(1).getId() == checkedId){
                    viewPager_production.setCurrentItem(1);
                }
                // The checked id is also compared with group_production_line's children; a match
                // in either pair picks page 0 or 1, and an id matching neither leaves the page as
                // it is.
                if (group_production_line.getChildAt(0).getId() == checkedId) {
                    viewPager_production.setCurrentItem(0);
                }else if (group_production_line.getChildAt(1).getId() == checkedId){
                    viewPager_production.setCurrentItem(1);
                }
            }
        });
        // Checking the first buttons after the listeners are attached fires onCheckedChanged, so
        // the pager starts on page 0 with both groups agreeing.
        RadioButton rdo = (RadioButton) group_production.getChildAt(0);
        rdo.setChecked(true);
        RadioButton rdo_line = (RadioButton) group_production_line.getChildAt(0);
        rdo_line.setChecked(true);
    }
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Pages come straight from fragmentList, so getItem only serves positions 0 and 1.
            return fragmentList.get(position);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
        /** After a restore the pager shows the restored pages, so the list follows it. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment page = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, page);
            return page;
        }
    }
}
