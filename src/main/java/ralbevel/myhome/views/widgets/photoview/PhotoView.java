/*
 * Image view that fits its picture inside its bounds and lets the user zoom, pan and fling it,
 * using three matrices. baseMatrix holds the centered fit, suppMatrix collects the user's zoom and
 * pan, and drawMatrix is their product, which is set on the view. Touches go to a platform
 * detector for double taps and to ScaleDragDetector, which calls back onScale, onDrag and onFling;
 * a fling runs on an OverScroller that computeScroll steps forward. Every change ends in
 * applyMatrix, which re-centers the image or pins its edges. A new drawable or a new view size
 * rebuilds the fit and drops the user's transform.
 */
package ralbevel.myhome.views.widgets.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import ralbevel.myhome.views.widgets.photoview.gestures.GestureDetector;
import ralbevel.myhome.views.widgets.photoview.gestures.OnGestureListener;
import ralbevel.myhome.views.widgets.photoview.gestures.ScaleDragDetector;

/**
 * 可缩放查看的图片：图片先完整居中显示，双指缩放(1到3倍)、拖动、快速滑动，双击在原大和2倍间切换。
 * setImageUri(String)用Fresco按地址加载图片
 */
public class PhotoView extends ImageView implements OnGestureListener {

    /**
     * The limits apply to suppMatrix's scale, so 1 means the fitted size and 3 means three times
     * that size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array for reading matrix values without allocating a new one each time.
     */
    private final float[] values = new float[9];
    private GestureDetector scaleDragDetector;
    private android.view.GestureDetector tapDetector;
    private OverScroller scroller;
    /**
     * The scroller reports positions relative to a fling start of 0, so these keep the previous
     * frame's position to turn those positions into per-frame steps.
     */
    private int lastFlingX, lastFlingY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ImageView only applies setImageMatrix in the MATRIX scale type.
        super.setScaleType(ScaleType.MATRIX);
        scroller = new OverScroller(context);
        scaleDragDetector = new ScaleDragDetector(context);
        scaleDragDetector.setOnGestureListener(this);
        tapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2x a double tap goes to 2x, otherwise it goes back to 1x. At 1.5x the
                // factor is 2 / 1.5, about 1.33; at 2.5x it is 1 / 2.5 = 0.4.
                float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : MIN_SCALE;
                onScale(target / getScale(), e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setImageUri(String url) {
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(url), this);
        // The subscriber runs on the UI thread, so the view can be updated directly in the
        // callback.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // 订阅回调结束后Fresco会回收这张位图，所以显示它的副本
                if (bitmap != null) {
                    setImageBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
            }

            // Failures are ignored and the previous image stays.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
    }

    /** 图片按比例缩放到完整放进控件并居中，清除用户的缩放和平移 */
    private void updateBaseMatrix() {
        // The ImageView constructor can call setImageDrawable before this class's field
        // initializers have run, while baseMatrix is still null.
        if (baseMatrix == null) {
            return;
        }
        Drawable d = getDrawable();
        baseMatrix.reset();
        suppMatrix.reset();
        // Before the view is laid out, or for a drawable with no intrinsic size, the fit stays the
        // identity matrix.
        if (d != null && getWidth() > 0 && d.getIntrinsicWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // Scales uniformly so the whole image fits, then centers it: a 2000x1000 image in a
            // 1000x1000 view becomes 1000x500 with its top at 250.
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix is only ever scaled by equal x and y factors, so the x scale stands for both.
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void applyMatrix() {
        // Base comes first, then supp, so the user's zoom and pan act in view coordinates on the
        // already fitted image.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            // 比控件小的方向居中，比控件大的方向不留空边
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
            // Example: in a 1000 px wide view, an 800 px wide image at left 300 gets dx = 100 -
            // 300 = -200, which centers it. A 2000 px wide image at left 50 gets dx = -50, so its
            // left edge meets the view's.
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
            // The correction also goes into suppMatrix, so the next gesture starts from the
            // corrected position.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an image, touches get the default handling.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new touch stops any fling that is still running.
            scroller.forceFinished(true);
        }
        tapDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // Bounds are offsets from a fling start of 0. In a 1000 px view with the image spanning
        // -300 to 1700, x may move from -700 to 300; an axis where the image fits gets 0 to 0.
        int minX = rect.width() > getWidth() ? Math.round(getWidth() - rect.right) : 0;
        int maxX = rect.width() > getWidth() ? Math.round(-rect.left) : 0;
        int minY = rect.height() > getHeight() ? Math.round(getHeight() - rect.bottom) : 0;
        int maxY = rect.height() > getHeight() ? Math.round(-rect.top) : 0;
        lastFlingX = 0;
        lastFlingY = 0;
        scroller.fling(0, 0, (int) velocityX, (int) velocityY, minX, maxX, minY, maxY);
        // Schedules a redraw, which in turn drives computeScroll.
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Applies only the movement since the last frame; applyMatrix still pins the edges.
            suppMatrix.postTranslate(scroller.getCurrX() - lastFlingX, scroller.getCurrY() - lastFlingY);
            lastFlingX = scroller.getCurrX();
            lastFlingY = scroller.getCurrY();
            applyMatrix();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Clamps the resulting scale: at 2.8 with factor 1.2 the target is 3, so the factor
        // actually applied is 3 / 2.8, about 1.07.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * scaleFactor));
        float factor = target / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }
}
