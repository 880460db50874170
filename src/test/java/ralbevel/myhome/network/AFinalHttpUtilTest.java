package ralbevel.myhome.network;

import android.os.Looper;

import net.tsz.afinal.http.AjaxParams;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.MD5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AFinalHttpUtilTest {
    private Result result;
    private Thread thread;

    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private Result post(String url, AjaxParams params) {
        result = null;
        AFinalHttpUtil.getHttp().post(5, url, params, new ResponseListenerXutils() {
            @Override
            public void onResponseSuccess(Result r) {
                thread = Thread.currentThread();
                result = r;
            }
        });
        TestSupport.waitFor(() -> result != null);
        assertSame(Looper.getMainLooper().getThread(), thread);
        assertEquals(5, result.getTaskType());
        return result;
    }

    private AjaxParams login(String password) {
        AjaxParams params = new AjaxParams();
        params.put("mobile", "13800000002");
        params.put("password", MD5Utils.getMD5Str(password));
        return params;
    }

    @Test
    public void loginAnswersTheUser() {
        Result r = post(UrlConst.USER_LOGIN, login("123456"));
        assertTrue(r.isSuccess());
        UserData user = JsonUtil.getObj(r.getData(), UserData.class);
        assertEquals("2", user.getType());
        assertEquals("13800000002", user.getLoginMobile());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        Result r = post(UrlConst.USER_LOGIN, login("654321"));
        assertFalse(r.isSuccess());
        assertFalse(r.getMsg().isEmpty());
        assertNull(JsonUtil.getObj(r.getData(), UserData.class));
    }

    @Test
    public void noServerAnswersTimeOutOrNoNetwork() {
        Result r = post("http://127.0.0.1:1/mobile/login/authentication/login.do", login("123456"));
        assertFalse(r.isSuccess());
        assertTrue(r.getReturnCode(), r.getReturnCode().equals("TIME_OUT") || r.getReturnCode().equals("NO_NETWORK"));
    }

    @Test
    public void userStoreRoundTrip() {
        assertNull(LApplication.getUserData());
        assertTrue(LApplication.isUserData());
        UserData user = JsonUtil.getObj(post(UrlConst.USER_LOGIN, login("123456")).getData(), UserData.class);
        LApplication.setUserData(user);
        assertFalse(LApplication.isUserData());
        assertEquals("13800000002", LApplication.getUserData().getLoginMobile());
        LApplication.deleteUserData();
        assertNull(LApplication.getUserData());
    }
}
