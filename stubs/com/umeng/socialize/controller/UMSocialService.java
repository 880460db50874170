// Stand-in for the Umeng social SDK (old 4.x API): the social service. Nothing is sent: shares and sign-ins answer the app's listeners on the main thread; written from this app's callers.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the registered share listeners and the content stored for each platform, and answers
 * shares, sign-ins and profile requests locally, using ids hashed from the platform name.
 */
public class UMSocialService {
    private static final String[] LABELS = {"微信", "微信朋友圈", "QQ", "QQ空间", "新浪微博"};
    private final List<SocializeListeners.SnsPostListener> listeners = new ArrayList<SocializeListeners.SnsPostListener>();
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new HashMap<SHARE_MEDIA, BaseShareContent>();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        listeners.add(listener);
    }

    public void setShareMedia(BaseShareContent content) {
        contents.put(content.getTargetPlatform(), content);
    }

    // The share panel: a list of the configured platforms; the pick is shared to the registered listeners.
    public void openShare(final Activity activity, boolean forceShowPanel) {
        final SHARE_MEDIA[] platforms = getConfig().getPlatforms();
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = LABELS[platforms[i].ordinal()];
        }
        // A plain list dialog here, where Umeng shows its own share board.
        new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (SocializeListeners.SnsPostListener listener : listeners) {
                    postShare(activity, platforms[which], listener);
                }
            }
        }).show();
    }

    /**
     * Only logs the stored content and reports status 200, where the real service posts to the
     * platform and reports the platform's result.
     */
    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        BaseShareContent content = contents.get(platform);
        Log.i("UMSocialService", "share to " + platform + ": " + (content == null ? "" : content.describe()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, 200, new SocializeEntity());
            }
        });
    }

    // Sign-in answers one account per platform: uid/openid/unionid derived from the platform name and the
    // account signed in on the device (system property myhome.signin.account, default empty).
    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        final Bundle value = new Bundle();
        value.putString("uid", uid(platform));
        value.putString("openid", uid(platform));
        value.putString("unionid", uid(platform));
        value.putString("access_token", "token_" + uid(platform));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(value, platform);
            }
        });
    }

    /**
     * A fixed profile with empty image URLs, where the real call fetches the platform's profile.
     */
    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> info = new HashMap<String, Object>();
        info.put("access_token", "token_" + uid(platform));
        info.put("openid", uid(platform));
        info.put("unionid", uid(platform));
        switch (platform) {
            case SINA:
                info.put("uid", Long.valueOf(uid(platform)));
                info.put("screen_name", "微博用户");
                info.put("profile_image_url", "");
                info.put("gender", 1);
                break;
            case QQ:
            case QZONE:
                info.put("uid", uid(platform));
                info.put("screen_name", "QQ用户");
                info.put("profile_image_url", "");
                info.put("gender", "男");
                break;
            default:
                info.put("uid", uid(platform));
                info.put("nickname", "微信用户");
                info.put("headimgurl", "");
                info.put("sex", 1);
                break;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(200, info);
            }
        });
    }

    private static String uid(SHARE_MEDIA platform) {
        String account = platform.name() + System.getProperty("myhome.signin.account", "");
        return String.valueOf(1000000000L + (account.hashCode() & 0x7fffffff) % 1000000000L);
    }
}
