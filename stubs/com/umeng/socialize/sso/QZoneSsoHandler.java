// Stand-in for the Umeng social SDK (old 4.x API): the QQ Zone handler; written from this app's callers.
package com.umeng.socialize.sso;

import android.app.Activity;

public class QZoneSsoHandler extends UMSsoHandler {
    public QZoneSsoHandler(Activity activity, String appId, String appKey) {
        super(5703);
    }
}
