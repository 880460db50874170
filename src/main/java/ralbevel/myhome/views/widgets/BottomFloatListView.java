package ralbevel.myhome.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 带底部悬浮栏的ListView：手指上滑(列表向下翻)时悬浮栏滑出屏幕，手指下滑时悬浮栏滑回
 */
public class BottomFloatListView extends ListView {

    private LinearLayout bottomBar;
    private float lastY;
    private int touchSlop;
    private boolean barShown = true;

    public BottomFloatListView(Context context) {
        this(context, null);
    }

    public BottomFloatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setBottomBar(LinearLayout bottomBar) {
        this.bottomBar = bottomBar;
        barShown = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bottomBar != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dy = ev.getY() - lastY;
                    if (dy < -touchSlop && barShown) {
                        barShown = false;
                        bottomBar.animate().translationY(bottomBar.getHeight()).setDuration(300).start();
                    } else if (dy > touchSlop && !barShown) {
                        barShown = true;
                        bottomBar.animate().translationY(0).setDuration(300).start();
                    }
                    if (Math.abs(dy) > touchSlop) {
                        lastY = ev.getY();
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
