/*
 * Debounces clicks with one static timestamp shared across all callers; every call records its
 * time, even one it rejects.
 */
package ralbevel.myhome.utils;

/**
 * 防止重复点击
 */
public class DoubleClickedUtils {

    private static long lastClickTime;

    /**
     * @return 距上次点击不足 1 秒时为 true
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 1000;
        lastClickTime = now;
        return fast;
    }
}
