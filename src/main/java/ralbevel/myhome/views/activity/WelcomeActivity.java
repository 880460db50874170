/*
 * Shows a first-launch guide pager, or forwards straight to SplashActivity when IS_FIRST_OPEN is
 * already "false". The guide builds one SimpleDraweeView per drawable named in arr_welcome_image
 * and pairs each page with an ImageView dot taken from the container's children. Page changes mark
 * the current dot and show the finish button on the third page. That button stores IS_FIRST_OPEN
 * as "false", so later launches skip the guide.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.view.annotation.ViewInject;

import ralbevel.myhome.R;
import ralbevel.myhome.base.BaseActivity;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.views.adapter.WelcomeViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {

    @ViewInject(R.id.button_item_lastpager)
    private Button button_item_lastpager;

    @ViewInject(R.id.layout_welcome_container)
    private LinearLayout layout_welcome_container;

    @ViewInject(R.id.viewPager_welcome)
    private ViewPager viewPager_welcome;
    private int[] imgIds = null;
    private ImageView[] dots = null;
    private List<View> list = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than "false", including a missing key, shows the guide.
        if ("false".equals(LApplication.get("IS_FIRST_OPEN"))) {
            jumpMain();
        } else {
            setContentView(R.layout.activity_welcome);
            String[] arr_welcome = getResources().getStringArray(R.array.arr_welcome_image);
            imgIds = new int[arr_welcome.length];
            for (int i = 0; i < arr_welcome.length; i++) {
                // Resource names from the string array are resolved to drawable ids in this
                // package.
                imgIds[i] = getResources().getIdentifier(arr_welcome[i], "drawable", this.getPackageName());
            }
            initDots();
            list = new ArrayList<View>();
            for (int i = 0; i < imgIds.length; i++) {
                final SimpleDraweeView iv = new SimpleDraweeView(this);
                GenericDraweeHierarchy hierarchy = iv.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                iv.setImageURI(Uri.parse("res:///" + imgIds[i]));
                list.add(iv);
            }
            viewPager_welcome.setAdapter(new WelcomeViewPagerAdapter(list));
            viewPager_welcome.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) { // 更新指示点
                    // Every dot is enabled and then the selected one disabled, so a disabled dot
                    // marks the current page; for position 1, dots 0 and 2 are enabled and dot 1
                    // disabled.
                    for (int i = 0; i < dots.length; i++) {
                        dots[i].setEnabled(true);
                    }
                    dots[position].setEnabled(false);
                    // The button appears only at index 2, the third page, regardless of how many
                    // images the array lists.
                    if (position == 2) {
                        button_item_lastpager.setVisibility(View.VISIBLE);
                    } else {
                        button_item_lastpager.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }

    /**
     * finish removes the guide so back navigation from the splash does not return here.
     */
    public void jumpMain() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void initDots() {
        // Dot count follows the image count, and each dot is the container child at the same
        // index, cast to ImageView.
        dots = new ImageView[imgIds.length];
        for (int i = 0; i < dots.length; i++) {
            dots[i] = (ImageView) layout_welcome_container.getChildAt(i);
            dots[i].setEnabled(true);
            // The index stored in the tag is read back on click to jump the pager to that page.
            dots[i].setTag(i);
            dots[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    viewPager_welcome.setCurrentItem(position);

                }
            });
        }
        // Disables the first dot to match the pager's initial page 0.
        dots[0].setEnabled(false);
    }

    public void clickButton(View btn) {

        switch (btn.getId()) {
            case R.id.button_item_lastpager:
                // Persisting "false" makes the next onCreate skip straight to jumpMain.
                LApplication.put("IS_FIRST_OPEN", "false");
                jumpMain();
                break;
        }

    }
}
