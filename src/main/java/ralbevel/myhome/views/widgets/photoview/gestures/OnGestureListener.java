/*
 * Receives drag offsets, fling start points with velocities, and scale factors with their focus
 * point from a GestureDetector.
 */
package ralbevel.myhome.views.widgets.photoview.gestures;

public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX,
                 float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
