// Stand-in for the Umeng social SDK (old 4.x API): the Sina Weibo handler; written from this app's callers.
package com.umeng.socialize.sso;

import android.app.Activity;

public class SinaSsoHandler extends UMSsoHandler {
    public SinaSsoHandler() {
        super(5704);
    }

    public SinaSsoHandler(Activity activity) {
        this();
    }
}
