package ralbevel.myhome;

import android.os.Looper;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the API server replacement once per test JVM and waits for answers on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Points UrlConst at the server (before UrlConst loads) and returns its base URL. */
    public static synchronized String server() {
        String url = System.getProperty("myhome.service_url");
        if (url == null) {
            try {
                url = "http://127.0.0.1:" + ApiServer.start(0).port() + "/";
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.setProperty("myhome.service_url", url);
            System.setProperty("myhome.web_service_url", url);
        }
        return url;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
