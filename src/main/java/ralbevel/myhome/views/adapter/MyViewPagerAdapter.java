/*
 * Adds nothing to WelcomeViewPagerAdapter; paging, adding and removing the page views all come
 * from the parent.
 */
package ralbevel.myhome.views.adapter;

import android.view.View;

import java.util.List;

/**
 * 申请认证页的卡片适配器，与引导页相同：每页是一个现成的View
 */
public class MyViewPagerAdapter extends WelcomeViewPagerAdapter {

    public MyViewPagerAdapter(List<View> list) {
        super(list);
    }
}
