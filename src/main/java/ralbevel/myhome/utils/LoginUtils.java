/*
 * Runs third-party login through the Umeng social SDK. A platform entry method registers that
 * platform's handler, then the shared login flow asks for OAuth authorization, fetches the user's
 * platform profile and converts it into the platform's user bean. Success, cancellation and errors
 * each end in one of the two OnLoginResponse methods, tagged with the caller's loginWay so one
 * response object can serve several login buttons.
 */
package ralbevel.myhome.utils;

import android.app.Activity;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import ralbevel.myhome.bean.login.SinaUser;
import ralbevel.myhome.bean.login.WXUser;
import ralbevel.myhome.constant.KeyConst;

/**
 * 第三方登录（友盟）：授权后取平台用户信息，loginWay 0 微信 1 QQ 2 新浪
 */
public class LoginUtils {

    private static LoginUtils loginUtils;
    /**
     * One controller, obtained with the login descriptor, is shared by both platforms and by every
     * call.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    public static LoginUtils getInstance() {
        if (loginUtils == null) {
            loginUtils = new LoginUtils();
        }
        return loginUtils;
    }

    public void loginWX(Activity activity, int loginWay, OnLoginResponse response) {
        // The WeChat handler is built from the KeyConst app id and secret and added to the SDK on
        // every call, before authorization starts.
        new UMWXHandler(activity, KeyConst.WX_APP_ID, KeyConst.WX_APP_SECRET).addToSocialSDK();
        login(activity, SHARE_MEDIA.WEIXIN, WXUser.class, loginWay, response);
    }

    public void loginSina(Activity activity, int loginWay, OnLoginResponse response) {
        // The Sina SSO handler is set on the shared controller's config before authorization
        // starts.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        login(activity, SHARE_MEDIA.SINA, SinaUser.class, loginWay, response);
    }

    /**
     * userClass chooses the bean the profile map is turned into; loginWay is never read here and
     * only passed back to the response.
     */
    private void login(final Activity activity, SHARE_MEDIA media, final Class<?> userClass,
                       final int loginWay, final OnLoginResponse response) {
        mController.doOauthVerify(activity, media, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                // After authorization succeeds, a second request fetches the platform profile that
                // becomes the user bean.
                mController.getPlatformInfo(activity, platform, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onComplete(int status, Map<String, Object> info) {
                        Object user = null;
                        // Only status 200 with a non-null map is converted: the map is written out
                        // as JSON and parsed back into userClass, so the bean's fields take the
                        // matching keys. Any other status or a null map leaves user null.
                        if (status == 200 && info != null) {
                            user = JsonUtil.getObj(JsonUtil.toString(info), userClass);
                        }
                        // A conversion that yields null is reported as a failure too, so
                        // loginSuccess only ever receives a non-null bean.
                        if (user != null) {
                            response.loginSuccess(user, loginWay);
                        } else {
                            response.loginFailed(loginWay);
                        }
                    }
                });
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                // Errors and user cancellation are reported the same way, so the receiver cannot
                // tell them apart.
                response.loginFailed(loginWay);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                response.loginFailed(loginWay);
            }
        });
    }

    public interface OnLoginResponse {
        /**
         * loginBase is a WXUser from loginWX or a SinaUser from loginSina.
         */
        void loginSuccess(Object loginBase, int loginWay);

        void loginFailed(int loginWay);
    }
}
