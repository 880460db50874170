/*
 * Robolectric tests of MainActivity's user tab, which is entry 3 of fragmentList. They cover
 * general, painter and teacher accounts, a logged-out tap, and the head-picture crop-and-upload
 * path. Before each test, FreshUsers.setUp runs. Each test puts a UserData from TestSupport.login
 * into LApplication before opening the tab, then waits with FreshUsers.waitFor for the server's
 * answer to reach the views. A test may start several activities; every controller is kept in
 * started, so destroy() ends them all.
 */
package ralbevel.myhome.views.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.user.ApplyCertificationActivity;
import ralbevel.myhome.views.activity.user.LoginActivity;
import ralbevel.myhome.views.activity.user.MyProductListActivty;
import ralbevel.myhome.views.activity.user.SettingActivity;
import ralbevel.myhome.views.activity.user.usercenter.FreshUsers;
import ralbevel.myhome.views.activity.user.usercenter.UpdateArtistInfoActivity;
import ralbevel.myhome.views.activity.user.usercenter.UpdateGeneralUserInfoActivity;
import ralbevel.myhome.views.activity.user.usercenter.UpdateTeacherInfoActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserMainFragmentTest {
    private MainActivity main;
    /**
     * This is a list because one test can open the tab in a second activity; see the logged-out
     * and teacher parts.
     */
    private final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    private void start() {
        started.add(Robolectric.buildActivity(MainActivity.class).setup());
        // main always points at the newest activity, and assertOpens and crop read started Intents
        // from it.
        main = started.get(started.size() - 1).get();
    }

    /** Destroyed, so the home tab's carousel thread stops before other tests run. */
    @After
    public void destroy() {
        for (ActivityController<MainActivity> c : started) {
            c.destroy();
        }
    }

    /** Opens the user tab (tab 3) of a new MainActivity. */
    private View openTab() {
        start();
        main.findViewById(R.id.layout_main_3).performClick();
        // Runs main-thread work that is due within the next 100 ms, so the tab switch is applied
        // before the view is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main.fragmentList.get(3).getView();
    }

    private static String text(View tab, int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private void assertOpens(View tab, int id, Class<?> screen) {
        tab.findViewById(id).performClick();
        // Reading the next started Intent also removes it, so consecutive assertOpens calls don't
        // see each other's Intents.
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void generalUserTabRefreshesAndOpensItsScreens() {
        UserData user = TestSupport.login("13800000001");
        // A stale local nickname makes the refresh visible: the name on screen must change to the
        // stored profile's "张三".
        user.getUserInfo().setNickName("旧昵称");
        LApplication.setUserData(user);
        View tab = openTab();
        assertEquals("旧昵称", text(tab, R.id.tv_name));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_setting_certify).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rl_setting_production).getVisibility());
        // pull to refresh: 32 GET_USER answers the stored profile
        XRecyclerView list = (XRecyclerView) tab.findViewById(R.id.recyclerView_me);
        // All three events share one timestamp; the move is 500 px down from y 100 to y 600, which
        // the list takes as a pull-down.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        FreshUsers.waitFor(() -> "张三".equals(text(tab, R.id.tv_name)));
        assertEquals("张三", LApplication.getUserData().getUserInfo().getNickName());
        assertOpens(tab, R.id.sdv_head, UpdateGeneralUserInfoActivity.class);
        assertOpens(tab, R.id.rl_setting_certify, ApplyCertificationActivity.class);
        assertOpens(tab, R.id.rl_setting, SettingActivity.class);

        // With no stored user, a tap on tab 3 starts LoginActivity instead of showing the tab, so
        // a fresh activity is used to test that path.
        LApplication.deleteUserData();
        start();
        main.findViewById(R.id.layout_main_3).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void painterAndTeacherTabsFetchTheirProfiles() {
        // The teacher logs in first and is kept for the second half, while the painter account is
        // the one stored now.
        UserData teacher = TestSupport.login("13800000005");
        UserData user = TestSupport.login("13800000002");
        // With no artist data, the tab has to fetch the painter profile itself; the expected id
        // 101 afterwards shows that it did.
        user.setArtist(null);
        LApplication.setUserData(user);
        View tab = openTab();
        FreshUsers.waitFor(() -> "王小明".equals(text(tab, R.id.tv_name)));
        assertEquals("小画家", text(tab, R.id.tv_certify));
        assertEquals("已认证", text(tab, R.id.tv_certify_status));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.rl_setting_production).getVisibility());
        assertEquals("101", LApplication.getUserData().getArtist().getId());
        assertOpens(tab, R.id.sdv_head, UpdateArtistInfoActivity.class);
        assertOpens(tab, R.id.rl_setting_production, MyProductListActivty.class);

        // The teacher part repeats the same check with the teacher profile removed.
        teacher.setTeacher(null);
        LApplication.setUserData(teacher);
        View teacherTab = openTab();
        FreshUsers.waitFor(() -> "李芳".equals(text(teacherTab, R.id.tv_name)));
        assertEquals("老师", text(teacherTab, R.id.tv_certify));
        assertEquals("201", LApplication.getUserData().getTeacher().getId());
        assertOpens(teacherTab, R.id.sdv_head, UpdateTeacherInfoActivity.class);
    }

    /** Asks the tab for a crop of a picture and answers the system's cropper with a bitmap. */
    private void crop(UserMainFragment me) {
        me.startPhotoZoom(Uri.parse("content://media/external/images/media/1"));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Hands the activity a successful crop result with a 40 × 40 bitmap in the data extra, as
        // the system cropper would return.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aHeadPictureThatCannotBeSavedIsNotSentAndARefusedOneEndsTheLoading() {
        UserData user = TestSupport.login("13800000001");
        // an account the server no longer has refuses the upload
        user.getUserInfo().setId("0");
        LApplication.setUserData(user);
        // today's update check is done, so no update dialog comes after the loading one
        LApplication.putInt("lastCheckUpdate", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        openTab();
        UserMainFragment me = (UserMainFragment) main.fragmentList.get(3);
        File saved = new File("/sdcard/myhome.png");
        // Deleting first clears any leftover file. A directory is then created at the picture's
        // save path, so the bitmap cannot be written there.
        saved.delete();
        saved.mkdirs();
        int dialogs = ShadowDialog.getShownDialogs().size();
        try {
            crop(me);
            // An unchanged dialog count means no loading dialog opened, so nothing was sent.
            assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        } finally {
            // The delete in finally removes the directory even if the assertion fails, so the
            // second crop can write the file.
            saved.delete();
        }
        crop(me);
        FreshUsers.waitFor(() -> ShadowToast.showedToast("用户不存在"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
