package ralbevel.myhome;

import android.os.Looper;

import net.tsz.afinal.http.AjaxParams;

import java.util.concurrent.Callable;

import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.MD5Utils;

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

    /** Posts through the app's own AFinalHttpUtil and waits for the answer. */
    public static Result post(int taskType, String url, AjaxParams params) {
        final Result[] answer = new Result[1];
        AFinalHttpUtil.getHttp().post(taskType, url, params, r -> answer[0] = r);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Logs a seeded user in (password 123456) and stores it as the app does after a login. */
    public static UserData login(String mobile) {
        AjaxParams params = new AjaxParams();
        params.put("mobile", mobile);
        params.put("password", MD5Utils.getMD5Str("123456"));
        UserData user = JsonUtil.getObj(post(5, UrlConst.USER_LOGIN, params).getData(), UserData.class);
        LApplication.setUserData(user);
        LApplication.put("LOGIN_OUT", "false");
        return user;
    }
}
