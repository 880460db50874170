/*
 * Shrinks ViewPager pages as they move away from the centre. The page at position 0 is drawn at
 * full size, neighbouring pages scale linearly down to 0.8 at one page away, and pages further off
 * stay at 0.8.
 */
package ralbevel.myhome.views.transanim;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    /**
     * 缩放比例
     */
    private final float defaultScale = 0.8f;

    @Override
    public void transformPage(View view, float position) {
        int transformWidth = (view.getWidth() - view.getWidth()) / 2;

        // Pages beyond one page away are held at defaultScale, which equals the scale the inner
        // branches reach at position -1 and 1, so a page's size does not jump when it crosses that
        // boundary.
        if (position < -1) { // [-Infinity,-1)
            // 页面在屏幕左侧之外，不可见
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
            view.setTranslationX(transformWidth);
        } else if (position <= 0) { // [-1,0]
            // 左页
            // 页面从中间位置切换到左侧，越往左缩得越小
            view.setScaleX(1 + position / 5F);
            view.setScaleY(1 + position / 5F);
            view.setTranslationX(-position * transformWidth);
        } else if (position <= 1) { // (0,1]
            // 右页
            // 页面从屏幕右侧到中间位置
            view.setScaleX(1 - position / 5f);
            view.setScaleY(1 - position / 5f);
            view.setTranslationX(-position * transformWidth);
        } else { // (1,+Infinity]
            // 页面在屏幕右侧之外，不可见
            view.setScaleX(defaultScale);
            view.setScaleY(defaultScale);
            view.setTranslationX(-transformWidth);
        }
    }
}
