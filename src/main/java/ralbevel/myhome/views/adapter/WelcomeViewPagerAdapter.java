/*
 * Pages through a fixed list of views that are already built. Each page's key object is the View
 * itself, added to the pager when instantiated and removed when destroyed.
 */
package ralbevel.myhome.views.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器：每页是一个现成的View
 */
public class WelcomeViewPagerAdapter extends PagerAdapter {

    private List<View> list;

    public WelcomeViewPagerAdapter(List<View> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because instantiateItem returns the View as the page key, identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = list.get(position);
        // A view can have only one parent, so destroyItem has to remove it before the pager
        // instantiates that position again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
