/*
 * Blurs a bitmap by running a horizontal and then a vertical box blur three times over a copied
 * pixel array. It then builds a new ARGB_8888 bitmap from the result, leaving the input bitmap
 * untouched.
 */
package ralbevel.myhome.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊（三次盒式模糊近似高斯模糊），返回新的 Bitmap
 */
public class GaussianUtils {

    private static final int RADIUS = 10;

    public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, w, h, true);
            boxBlur(pixels, w, h, false);
        }
        Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurred.setPixels(pixels, 0, w, 0, 0, w, h);
        return blurred;
    }

    private static void boxBlur(int[] pixels, int w, int h, boolean horizontal) {
        // Results go to a separate buffer, so each average reads only values from before this
        // pass.
        int[] out = new int[pixels.length];
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window holds up to 21 pixels and is clipped at the edges: at i = 0 only k
                // from 0 to 10 count, so n is 11.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int p = pixels[horizontal ? line * w + k : k * w + line];
                    // The unsigned shift keeps alpha within 0..255 despite int's sign bit.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                out[horizontal ? line * w + i : i * w + line] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        System.arraycopy(out, 0, pixels, 0, pixels.length);
    }
}
