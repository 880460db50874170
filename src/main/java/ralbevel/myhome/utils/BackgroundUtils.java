/*
 * Resolves a drawable resource through ContextCompat and installs it as the given view's
 * background.
 */
package ralbevel.myhome.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * 设置 View 背景
 */
public class BackgroundUtils {

    public static void setBackground(Context context, View view, int drawableRes) {
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }
}
