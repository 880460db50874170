package ralbevel.myhome.views.activity.user.usercenter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import net.tsz.afinal.http.AjaxParams;

import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.MD5Utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lucky children and sponsors still under edit for the profile tests (see FreshUsers), and how the server holds them. */
public final class Profiles {
    private Profiles() {
    }

    /**
     * Frames only when the clock moves: the loading dialog's spinner asks for a new frame on every
     * frame, so one idle() would run for as long as a loading dialog shows.
     */
    public static void setUp() {
        TestSupport.server();
        ShadowChoreographer.setPaused(true);
    }

    /** Moves the clock in small steps (each step runs the frame due) until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static Result post(int task, String url, AjaxParams params) {
        Result[] answer = new Result[1];
        AFinalHttpUtil.getHttp().post(task, url, params, r -> answer[0] = r);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** Logs a seeded user in, as TestSupport.login does. */
    public static UserData login(String mobile) {
        AjaxParams p = new AjaxParams();
        p.put("mobile", mobile);
        p.put("password", MD5Utils.getMD5Str("123456"));
        UserData user = JsonUtil.getObj(post(5, UrlConst.USER_LOGIN, p).getData(), UserData.class);
        LApplication.setUserData(user);
        return user;
    }

    /** A logged-in lucky child in status 1 (still editable) with the given number of life photos. */
    public static UserData luckyChild(int photos) {
        String id = FreshUsers.general().getUserInfo().getId();
        AjaxParams p = new AjaxParams();
        p.put("user.id", id);
        p.put("name", "王小草");
        p.put("male", "true");
        p.put("birthday", "2014-3-2");
        p.put("nation", "汉族");
        p.put("parentMobile", "13912345678");
        p.put("dreamFund", "800");
        p.put("currentStatus", "住在山里");
        p.put("alipayAccount", "13912345678");
        assertTrue(post(31, UrlConst.ADD_CHILDREN, p).isSuccess());
        for (int i = 0; i < photos; i++) {
            AjaxParams q = new AjaxParams();
            q.put("user.id", id);
            q.put("originPath", png());
            assertTrue(post(37, UrlConst.ADD_PICTURE, q).isSuccess());
        }
        return fetch(35, UrlConst.GET_LUCKYCHILDINFO, id, true);
    }

    /** A logged-in sponsor in status 1 (still editable) with its certificate pictures. */
    public static UserData sponsor() {
        String id = FreshUsers.general().getUserInfo().getId();
        AjaxParams p = new AjaxParams();
        p.put("user.id", id);
        p.put("companyName", "新家装饰公司");
        p.put("mobile", "0571-5550");
        p.put("certificateType", "1");
        for (String f : new String[]{"logo", "businessLicense", "certificate", "idCodePositive", "idCodeBack"})
            p.put(f, png());
        assertTrue(post(29, UrlConst.ADD_SPONSORS, p).isSuccess());
        return fetch(36, UrlConst.GET_SPONORINFO, id, true);
    }

    /** The user as the server holds it now; with cache, also stored as the logged-in user. */
    public static UserData fetch(int task, String url, String userId, boolean cache) {
        AjaxParams p = new AjaxParams();
        p.put("user.id", userId);
        UserData u = JsonUtil.getObj(post(task, url, p).getData(), UserData.class);
        if (cache) LApplication.setUserData(u);
        return u;
    }

    public static UserData child(UserData u) {
        return fetch(35, UrlConst.GET_LUCKYCHILDINFO, u.getUserInfo().getId(), false);
    }

    public static UserData sponsorOf(UserData u) {
        return fetch(36, UrlConst.GET_SPONORINFO, u.getUserInfo().getId(), false);
    }

    static String png() {
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
    }
}
