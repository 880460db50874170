// Stand-in for the Tencent QQ SDK: QQ sign-in. Nothing runs on a device: login answers the account derived from the app id and the account signed in on the device (system property myhome.signin.account, default empty: one account per app id), on the main thread; written from this app's callers.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public QQToken getQQToken() {
        return token;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        String account = token.getAppId() + System.getProperty("myhome.signin.account", "");
        token.setOpenId(String.format("%032X", account.hashCode() & 0xffffffffL));
        token.setAccessToken(String.format("%032X", token.getOpenId().hashCode() & 0xffffffffL));
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", token.getOpenId());
            response.put("access_token", token.getAccessToken());
            response.put("expires_in", 7776000);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }
}
