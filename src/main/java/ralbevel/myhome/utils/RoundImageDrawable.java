/*
 * Draws a bitmap inside a rounded rectangle by filling the rectangle with a paint whose shader
 * samples the bitmap. The corner radius is recomputed from the current bounds on each draw.
 * Intrinsic size comes from the bitmap, and alpha and color filter go to the single shared paint.
 */
package ralbevel.myhome.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * 圆角图片 Drawable
 */
public class RoundImageDrawable extends Drawable {

    private Paint paint;
    private Bitmap bitmap;
    private RectF rectF = new RectF();

    public RoundImageDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader has no matrix, so the bitmap is not scaled to the bounds; CLAMP repeats its
        // edge pixels wherever the bounds reach past it.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    public void draw(Canvas canvas) {
        rectF.set(getBounds());
        // The radius is an eighth of the shorter side: bounds of 160 by 120 give a 15-pixel
        // radius.
        float radius = Math.min(rectF.width(), rectF.height()) / 8f;
        canvas.drawRoundRect(rectF, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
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
        // Reported as translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
