package ralbevel.myhome.views.activity.applycertification;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.utils.MD5Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the user and the device do around the certification forms: accounts, pictures, dialogs. */
final class Forms {
    private Forms() {
    }

    /** A newly registered general user (password 123456), logged in. */
    static UserData newUser() {
        String mobile = "137" + (10000000 + new Random().nextInt(89999999));
        AjaxParams p = new AjaxParams();
        p.put("mobile", mobile);
        Result code = TestSupport.post(2, UrlConst.GET_MOBILE_CODE, p);
        p.put("name", "u" + mobile);
        p.put("password", MD5Utils.getMD5Str("123456"));
        p.put("code", code.getData());
        TestSupport.post(1, UrlConst.USER_REGISTER, p);
        return TestSupport.login(mobile);
    }

    /** A real small PNG file, as the gallery holds it. The app's own paths are under /sdcard. */
    static File image(int color) throws IOException {
        new File("/sdcard").mkdirs();
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("pic", ".png");
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps a row (tv_dcim, tv_camera) of the dialog just shown. */
    static void choose(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    static void assertToast(String text) {
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Answers the started intent with RESULT_OK and the given data; returns that intent. */
    static Intent answer(Activity a, String action, Intent data) {
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(action, started.getAction());
        shadowOf(a).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    /** The album pick (ACTION_PICK or ACTION_OPEN_DOCUMENT) answered with the picture's Uri. */
    static void pick(Activity a, String action, File picture) {
        answer(a, action, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The album pick and then the system crop, which returns the cropped bitmap as "data". */
    static void pickAndCrop(Activity a, File picture) {
        pick(a, Intent.ACTION_PICK, picture);
        answer(a, "com.android.camera.action.CROP",
                new Intent().putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
    }

    /**
     * Taps the camera row of the dialog just shown (storage mounted); the system recreates the screen while the camera
     * writes its photo where the screen asked, and the result reaches the new screen. Returns what
     * that screen starts next.
     */
    static Intent cameraAcrossRecreate(ActivityController<? extends Activity> screen) throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        choose(R.id.tv_camera);
        Intent camera = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), Files.readAllBytes(image(Color.CYAN).toPath()));
        screen.recreate();
        shadowOf(screen.get()).receiveResult(camera, Activity.RESULT_OK, null);
        Intent next = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(Uri.fromFile(photo), next.getData());
        return next;
    }

    /** The answer AFinalHttpUtil gives the screen when a request times out. */
    static Result timedOut(int taskType) {
        Result r = new Result();
        r.setReturnCode("TIME_OUT");
        r.setMsg("连接超时");
        r.setTaskType(taskType);
        return r;
    }

    static void date(int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the city dialog on its first province, city and district. */
    static void city() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_confirm).performClick();
    }
}
