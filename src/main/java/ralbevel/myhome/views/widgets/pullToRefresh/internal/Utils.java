/*
 * Holds a shared log tag and a static method taking a deprecated name and its replacement.
 */
package ralbevel.myhome.views.widgets.pullToRefresh.internal;

public class Utils {

	static final String LOG_TAG = "PullToRefresh";

	public static void warnDeprecation(String depreacted, String replacement) {
	}

}
