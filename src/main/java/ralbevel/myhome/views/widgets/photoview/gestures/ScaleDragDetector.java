/*
 * Turns raw touch events into scale, drag and fling callbacks on one OnGestureListener. That
 * listener must be set before events arrive, because the callbacks are made without a null check.
 * Every event first reaches a ScaleGestureDetector, and then one pointer is tracked for dragging;
 * drags are held back while a scale is in progress. A drag starts once the finger has moved the
 * touch slop. An up after a drag becomes a fling if the speed on either axis reaches the system
 * minimum.
 */
package ralbevel.myhome.views.widgets.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 双指缩放、单指拖动和快速滑动的识别，结果交给OnGestureListener
 */
public class ScaleDragDetector implements GestureDetector {

    private OnGestureListener listener;
    private ScaleGestureDetector scaleDetector;
    private VelocityTracker velocityTracker;
    private float lastX, lastY;
    private boolean dragging;
    private float touchSlop;
    private float minFlingVelocity;
    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Skips degenerate factors so the listener never scales by NaN or infinity.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Fed first so that isInProgress is current when this event's move is handled below.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                // A new tracker is made for each gesture and released on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(ev);
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的是当前跟踪的手指时，改跟踪另一根手指
                int up = ev.getActionIndex();
                // Only the tracked finger matters; tracking switches to index 1 when index 0
                // lifts, and to index 0 otherwise.
                if (ev.getPointerId(up) == activePointerId) {
                    int other = up == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(other);
                    lastX = ev.getX(other);
                    lastY = ev.getY(other);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // findPointerIndex returns -1 for an unknown id, which falls back to the first
                // pointer.
                int index = Math.max(0, ev.findPointerIndex(activePointerId));
                float x = ev.getX(index);
                float y = ev.getY(index);
                float dx = x - lastX;
                float dy = y - lastY;
                if (!dragging) {
                    // lastX and lastY stay at the down point until a drag starts, so the slop is
                    // measured from there. Once set, dragging stays true until the next down.
                    dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                }
                if (dragging && !scaleDetector.isInProgress()) {
                    listener.onDrag(dx, dy);
                    lastX = x;
                    lastY = y;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Velocities are in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    float vx = velocityTracker.getXVelocity();
                    float vy = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vx), Math.abs(vy)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, vx, vy);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Up falls through to here, so both endings clear the pointer and release the
                // tracker; nulling the tracker makes later moves skip it.
                activePointerId = -1;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        // Every event is reported as handled.
        return true;
    }
}
