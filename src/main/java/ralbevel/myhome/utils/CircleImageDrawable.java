/*
 * Drawable that paints a bitmap clipped to a circle whose diameter is the bitmap's shorter side,
 * and reports that side as both intrinsic dimensions.
 */
package ralbevel.myhome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆形图片 Drawable
 */
public class CircleImageDrawable extends Drawable {

    private Paint paint;
    private int size;

    public CircleImageDrawable(Bitmap bitmap) {
        size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP repeats edge pixels, though the circle never reaches past the bitmap.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        float radius = size / 2f;
        // The circle is centred at (size/2, size/2) from the canvas origin. A 200x100 bitmap
        // therefore shows its left 100x100 square as a circle of radius 50.
        canvas.drawCircle(radius, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
