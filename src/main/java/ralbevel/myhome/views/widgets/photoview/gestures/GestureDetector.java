/*
 * Contract for touch-gesture detectors that report scaling and dragging state and pass events on
 * to an OnGestureListener.
 */
package ralbevel.myhome.views.widgets.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);

    boolean onTouchEvent(MotionEvent ev);
}
