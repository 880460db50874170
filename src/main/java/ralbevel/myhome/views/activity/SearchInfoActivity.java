/*
 * Runs a search screen with two pages, SearchProFragment at index 0 and SearchArtistFragment at
 * index 1, switched by a radio group. The keyboard's search key stores the trimmed query in
 * searchTextStr and sends it to the fragment on the current page. Switching tabs reruns that
 * stored query on the newly shown fragment. Both fragments are created in initView and shared with
 * the adapter through fragmentList. instantiateItem rewrites that list and the proFragment and
 * artistFragment fields, so searches reach the fragment that is actually attached.
 */
package ralbevel.myhome.views.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.utils.PrintUtils;
import ralbevel.myhome.utils.VUtils;
import ralbevel.myhome.views.fragment.search.SearchArtistFragment;
import ralbevel.myhome.views.fragment.search.SearchProFragment;
import ralbevel.myhome.views.widgets.NoScorllViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索详情页  筛选tag切换fragment
 */
public class SearchInfoActivity extends BaseActivity {
    /**
     * This group mirrors group_production: onCheckedChanged checks the child here at the same
     * index as the one chosen there.
     */
    @ViewInject(R.id.group_production_line)
    private RadioGroup group_production_line;
    @ViewInject(R.id.group_production)
    private RadioGroup group_production;
    @ViewInject(R.id.viewPager_search_info)
    public NoScorllViewPager viewPager_search_info;
    @ViewInject(R.id.edit_search_content)
    private EditText edit_search_content;

    public List<Fragment> fragmentList = new ArrayList<>();

    public SearchProFragment proFragment;
    public SearchArtistFragment artistFragment;
    /**
     * Holds the last non-empty trimmed query. It is empty until the first search and is reused
     * when the tab changes.
     */
    private String searchTextStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_info);
        //点击搜索按钮
        edit_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Handles both the IME search action and a hardware Enter key; event can be null
                // for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchTextStr=edit_search_content.getText().toString().trim();
                    // Input made only of whitespace trims to empty and just shows a toast.
                    if(!TextUtils.isEmpty(searchTextStr)){

                        VUtils.showHideSoftInput(edit_search_content,false);
                        //搜索
                        getTypeSearchHttp(viewPager_search_info.getCurrentItem());

                    }else{
                        PrintUtils.ToastMakeText("搜索内容不能为空");
                    }
                    // The action is consumed even for empty input, so the keyboard does not fall
                    // back to its default action.
                    handled = true;
                }
                return handled;
            }
        });

        initView();
    }

    private void initView() {
        proFragment = new SearchProFragment();
        artistFragment = new SearchArtistFragment();
        fragmentList.add(proFragment);
        fragmentList.add(artistFragment);
        // Both fragments stay alive, so proFragment and artistFragment always refer to attached
        // pages (after a restore, the adapter points them at the restored pages).
        viewPager_search_info.setOffscreenPageLimit(fragmentList.size());
        viewPager_search_info.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
        viewPager_search_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first child of each group is checked before the listener is attached, so this
        // initial selection does not start a search.
        RadioButton rdo = (RadioButton) group_production.getChildAt(0);
        rdo.setChecked(true);
        RadioButton rdo_line = (RadioButton) group_production_line.getChildAt(0);
        rdo_line.setChecked(true);

        edit_search_content.setHint("输入作品名/内容");
        group_production.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is matched against each child's id; an id matching neither child, such
                // as -1 after a clear, does nothing.
                if (group_production.getChildAt(0).getId() == checkedId) {
                    RadioButton radioButton_line = (RadioButton) group_production_line.getChildAt(0);
                    radioButton_line.setChecked(true);
                    edit_search_content.setHint("输入作品名/内容");
                    viewPager_search_info.setCurrentItem(0);

                    // With a stored query, switching pages reruns it there. For example, searching
                    // "cat" on page 0 and then choosing the second tab calls
                    // artistFragment.getPainterData(1, "cat", 1).
                    if (!TextUtils.isEmpty(searchTextStr)) {
                        proFragment.searchStr = searchTextStr;
                        proFragment.getPainterData(2, searchTextStr, 1);
                    }
                } else if (group_production.getChildAt(1).getId() == checkedId) {
                    RadioButton radioButton_line = (RadioButton) group_production_line.getChildAt(1);
                    radioButton_line.setChecked(true);
                    edit_search_content.setHint("输入小画家姓名/学校、机构名称");
                    viewPager_search_info.setCurrentItem(1);
                    if (!TextUtils.isEmpty(searchTextStr)) {
                        artistFragment.searchStr = searchTextStr;
                        artistFragment.getPainterData(1, searchTextStr, 1);
                    }
                }
            }
        });
    }


    @OnClick({R.id.tv_cancel})
    public void mainClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                // Hides the soft keyboard as the screen closes.
                VUtils.showHideSoftInput(edit_search_content,false);
                break;

            default:
                break;
        }
    }

    /**
     * 根据当前页进行搜索
     * @param index
     */
    private void getTypeSearchHttp(int index) {
        // index comes from viewPager_search_info.getCurrentItem(). The type numbers match those
        // used in onCheckedChanged: 2 for page 0 and 1 for page 1.
        switch (index) {
            case 0://作品
                proFragment.searchStr = searchTextStr;
                proFragment.getPainterData(2, searchTextStr, 1);
                break;
            case 1://小画家
                artistFragment.searchStr = searchTextStr;
                artistFragment.getPainterData(1, searchTextStr, 1);
                break;
            default:
                break;
        }
    }


    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        /** After a restore the pager shows the restored pages, so the list and fields follow it. */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment the FragmentManager already holds for this position when
            // there is one, otherwise the one from getItem.
            Fragment page = (Fragment) super.instantiateItem(container, position);
            fragmentList.set(position, page);
            // Only two positions exist, so anything other than 0 is the artist page; both casts
            // depend on fragmentList's order.
            if (position == 0) {
                proFragment = (SearchProFragment) page;
            } else {
                artistFragment = (SearchArtistFragment) page;
            }
            return page;
        }
    }

}
