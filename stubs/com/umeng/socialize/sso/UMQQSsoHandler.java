// Stand-in for the Umeng social SDK (old 4.x API): the QQ handler; written from this app's callers.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
    public UMQQSsoHandler(Activity activity, String appId, String appKey) {
        super(5702);
    }
}
