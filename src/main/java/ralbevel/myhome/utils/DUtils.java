/*
 * Converts dp to pixels using the application's display density.
 */
package ralbevel.myhome.utils;

import ralbevel.myhome.base.LApplication;

/**
 * 尺寸转换
 */
public class DUtils {

    /**
     * dp 转 px
     */
    public static int toPx(float dp) {
        float density = LApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5,
        // giving 5.
        return (int) (dp * density + 0.5f);
    }
}
