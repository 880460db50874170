// Stand-in for the Umeng social SDK (old 4.x API): the WeChat (chat or Moments) handler; written from this app's callers.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public UMWXHandler(Context context, String appId, String appSecret) {
        super(5701);
    }

    public void setToCircle(boolean toCircle) {
    }

    public void setTitle(String title) {
    }
}
