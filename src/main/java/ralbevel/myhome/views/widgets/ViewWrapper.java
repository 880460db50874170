package ralbevel.myhome.views.widgets;

import android.view.View;

/**
 * 包装一个View
 */
public class ViewWrapper {

    private View mTarget;

    public ViewWrapper(View target) {
        mTarget = target;
    }
}
