/*
 * Logging contract with debug, error, info, verbose and warn levels. Each takes a tag and a
 * message, optionally with a Throwable, in the same shape as android.util.Log's methods.
 */
package ralbevel.myhome.views.widgets.photoview.log;

public interface Logger {
    int d(String tag, String msg, Throwable tr);

    int d(String tag, String msg);

    int e(String tag, String msg, Throwable tr);

    int e(String tag, String msg);

    int i(String tag, String msg, Throwable tr);

    int i(String tag, String msg);

    int v(String tag, String msg, Throwable tr);

    int v(String tag, String msg);

    int w(String tag, String msg, Throwable tr);

    int w(String tag, String msg);
}
