package ralbevel.myhome.views.activity.user.usercenter;

import android.graphics.Bitmap;
import android.graphics.Color;

import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;

import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.MD5Utils;

import static org.junit.Assert.assertTrue;

/** Lucky children and sponsors still under edit for the profile tests (see FreshUsers), and how the server holds them. */
public final class Profiles {
    private Profiles() {
    }

    /** Logs a seeded user in, as TestSupport.login does, waiting as FreshUsers does while a screen shows. */
    public static UserData login(String mobile) {
        AjaxParams p = new AjaxParams();
        p.put("mobile", mobile);
        p.put("password", MD5Utils.getMD5Str("123456"));
        UserData user = JsonUtil.getObj(FreshUsers.post(5, UrlConst.USER_LOGIN, p).getData(), UserData.class);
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
        assertTrue(FreshUsers.post(31, UrlConst.ADD_CHILDREN, p).isSuccess());
        for (int i = 0; i < photos; i++) {
            AjaxParams q = new AjaxParams();
            q.put("user.id", id);
            q.put("originPath", png());
            assertTrue(FreshUsers.post(37, UrlConst.ADD_PICTURE, q).isSuccess());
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
        assertTrue(FreshUsers.post(29, UrlConst.ADD_SPONSORS, p).isSuccess());
        return fetch(36, UrlConst.GET_SPONORINFO, id, true);
    }

    /** The user as the server holds it now; with cache, also stored as the logged-in user. */
    public static UserData fetch(int task, String url, String userId, boolean cache) {
        AjaxParams p = new AjaxParams();
        p.put("user.id", userId);
        UserData u = JsonUtil.getObj(FreshUsers.post(task, url, p).getData(), UserData.class);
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
