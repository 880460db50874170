package ralbevel.myhome.views.activity.user.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.utils.MD5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fresh users of each type for the profile tests, made through the server's endpoints, and the system's answers. */
public final class FreshUsers {
    private FreshUsers() {
    }

    /**
     * The server, and frames only when the clock moves: a loading dialog's spinner asks for a frame
     * on every frame, so one idle() would not return while a loading dialog shows.
     */
    public static void setUp() {
        TestSupport.server();
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Moves the clock in small steps until the condition holds (10 s at most): each step runs the
     * frame due, which lifts the barrier a shown window leaves before the server's answers.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static Result post(int task, String url, AjaxParams p) {
        Result[] answer = new Result[1];
        AFinalHttpUtil.getHttp().post(task, url, p, r -> answer[0] = r);
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A new general user (type 1, password 123456), logged in. */
    public static UserData general() {
        String mobile = "137" + (10000000 + new Random().nextInt(89999999));
        AjaxParams p = new AjaxParams();
        p.put("mobile", mobile);
        String code = post(2, UrlConst.GET_MOBILE_CODE, p).getData();
        p.put("name", "u" + mobile);
        p.put("password", MD5Utils.getMD5Str("123456"));
        p.put("code", code);
        assertTrue(post(1, UrlConst.USER_REGISTER, p).isSuccess());
        return TestSupport.login(mobile);
    }

    /** A new painter named 赵小画 at 新星小学 in the given review status, logged in. */
    public static UserData painter(String status) {
        String mobile = general().getLoginMobile();
        AjaxParams p = new AjaxParams();
        p.put("userId", TestSupport.login(mobile).getUserInfo().getId());
        p.put("name", "赵小画");
        p.put("school", "新星小学");
        p.put("parentMobile", mobile);
        p.put("status", status);
        p.put("work_name", "我的房间");
        p.put("worksPath", TestSupport.server() + "pic/w.png");
        assertTrue(post(6, UrlConst.ADD_COMPETITION, p).isSuccess());
        return TestSupport.login(mobile);
    }

    /** A new teacher 周老师 of 新星小学, logged in. */
    public static UserData teacher() {
        return role(30, UrlConst.ADD_TEACHER, "周老师");
    }

    /** A new lucky child in status 1 (editable), logged in. */
    public static UserData luckyChild() {
        return role(31, UrlConst.ADD_CHILDREN, "王小草");
    }

    private static UserData role(int task, String url, String name) {
        String mobile = general().getLoginMobile();
        AjaxParams p = new AjaxParams();
        p.put("user.id", TestSupport.login(mobile).getUserInfo().getId());
        p.put("name", name);
        p.put("nation", "汉族");
        p.put("workUnit", "新星小学");
        p.put("mobile", mobile);
        p.put("alipayAccount", mobile);
        assertTrue(post(task, url, p).isSuccess());
        return TestSupport.login(mobile);
    }

    /** Asks the server for the user (32 by id, 15 by user.id, 34 by user.id) until it matches. */
    public static UserData readUntil(String url, String key, String id, Predicate<UserData> done) {
        AjaxParams p = new AjaxParams();
        p.put(key, id);
        UserData[] last = new UserData[1];
        waitFor(() -> done.test(last[0] = JsonUtil.getObj(post(0, url, p).getData(), UserData.class)));
        return last[0];
    }

    public static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Answers the album pick or camera shot, then the system crop the screen starts, as the system would. */
    public static void pickAndCrop(Activity a, boolean camera) {
        new File("/sdcard").mkdirs();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, pick.getAction());
        Uri shot = camera ? (Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : Uri.parse("content://media/external/images/media/7");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, camera ? null : new Intent().setData(shot));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(shot, crop.getData());
        Bitmap b = Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.MAGENTA);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
    }

    /**
     * Taps the camera in the open picture dialog; the system stops the screen and ends it while the
     * camera shows, then starts a new one from its saved state, and the camera and the system crop
     * answer that new screen. Returns it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T shootAcrossRecreateAndCrop(ActivityController<T> c) {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        tapInDialog(ralbevel.myhome.R.id.tv_camera);
        Intent shot = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        Bundle saved = new Bundle();
        c.pause().stop().saveInstanceState(saved).destroy();
        T a = Robolectric.buildActivity((Class<T>) c.get().getClass(), c.get().getIntent()).setup(saved).get();
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        Bitmap b = Bitmap.createBitmap(34, 34, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", b));
        return a;
    }

    /** Puts a folder where a screen writes its file under /sdcard, so that write fails; delete it in a finally. */
    public static File block(String path) {
        File d = new File(path);
        d.delete();
        assertTrue(d.mkdirs() || d.isDirectory());
        return d;
    }
}
