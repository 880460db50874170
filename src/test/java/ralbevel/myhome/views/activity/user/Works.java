package ralbevel.myhome.views.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import net.tsz.afinal.http.AjaxParams;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.Result;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.widgets.cropper.CropImageActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test data and the device's part (album, camera, cropper) for the works screens. */
public final class Works {
    private Works() {
    }

    /** A real small PNG of w x h pixels. */
    public static File image(int w, int h) throws IOException {
        File f = File.createTempFile("work", ".png");
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** Taps a choice of the open picture dialog, answers the album (or camera) with the picture, and crops it. */
    public static void choosePicture(Activity a, boolean camera, File picture) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.tv_camera : R.id.tv_dcim).performClick();
        Intent source = shadowOf(a).getNextStartedActivity();
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, source.getAction());
            Uri out = source.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            Files.copy(picture.toPath(), new File(out.getPath()).toPath());
            shadowOf(a).receiveResult(source, Activity.RESULT_OK, null);
        } else {
            shadowOf(a).receiveResult(source, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        crop(a);
    }

    /** Opens the app's cropper with the intent the screen started, taps 确定 and hands its result back. */
    public static void crop(Activity a) {
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        find(cropper.getWindow().getDecorView(), "确定").performClick();
        shadowOf(a).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The TextView under root showing exactly this text, or null. */
    public static TextView find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** The list row (child of the RecyclerView or ListView) holding the view. */
    public static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) v = (View) v.getParent();
        return v;
    }

    /** A finger drag over the view's middle by dy pixels (down when positive), held still before it lifts. */
    public static void drag(View v, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** Starts a screen that listens on EventBus; closeAll ends it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        OPEN.add(c);
        return c.get();
    }

    private static final List<String> ADDED = new ArrayList<>();

    /**
     * Closes the screens open started, as leaving them does, so no later test gets their EventBus
     * answers, and deletes the works add made, so no later test finds them in its lists.
     */
    public static void closeAll() {
        for (ActivityController<?> c : OPEN) c.pause().stop().destroy();
        OPEN.clear();
        for (String id : ADDED) {
            AjaxParams p = new AjaxParams();
            p.put("id", id);
            TestSupport.post(12, UrlConst.DELETE_PRODUCT, p);
        }
        ADDED.clear();
    }

    /** Opens the work screen and waits until it shows the text (the work and its artist loaded). */
    public static ProductionInfoActivity info(Intent intent, String shown) {
        ProductionInfoActivity a = open(ProductionInfoActivity.class, intent);
        TestSupport.waitFor(() -> find(a.findViewById(R.id.listView_comment), shown) != null
                && !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** The extras the work screen's callers put. */
    public static Intent intent(String workId, String userId, String artistId, boolean fromUserCentre) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductionInfoActivity.class)
                .putExtra("work_id", workId).putExtra("user_id", userId).putExtra("artist_id", artistId);
        return fromUserCentre ? i.putExtra("from_usercent", "true") : i;
    }

    /** A tip (62) from one user to another; type 1 reward, 2 help. */
    public static void tip(String fromId, String toId, int money, String message, String type) {
        AjaxParams p = new AjaxParams();
        p.put("userFrom.id", fromId);
        p.put("userTo.id", toId);
        p.put("money", String.valueOf(money));
        p.put("message", message);
        p.put("type", type);
        TestSupport.post(62, UrlConst.ADD_EXCEPTIONAL, p);
    }

    /** A new unsubmitted work (status 1) of the artist, as the upload screen stores it; returns its id. */
    public static String add(String artistId, String name) {
        AjaxParams p = new AjaxParams();
        p.put("artistId", artistId);
        p.put("tagId", "2");
        p.put("name", name);
        p.put("description", name + "的描述");
        p.put("path", TestSupport.server() + "pic/" + name + ".png");
        Result r = TestSupport.post(10, UrlConst.ADD_ARTIST_PRODUCT_INFO, p);
        String id = JsonUtil.getObj(JsonUtil.getMapStr(r.getData()).get("works"), ProductInfo.class).getWorksId();
        ADDED.add(id);
        return id;
    }

    /** Sets the review status of the user's works (17, as the review decides). */
    public static void status(String userId, String ids, String status) {
        AjaxParams p = new AjaxParams();
        p.put("ids", ids);
        p.put("userId", userId);
        p.put("status", status);
        TestSupport.post(17, UrlConst.ADD_CHEK_PRODUCT, p);
    }

    /** The work as the server holds it (13), or null when it is gone. */
    public static ProductInfo get(String worksId) {
        AjaxParams p = new AjaxParams();
        p.put("id", worksId);
        Result r = TestSupport.post(13, UrlConst.SELECT_PRODUCT, p);
        return r.isSuccess() ? JsonUtil.getObj(JsonUtil.getMapStr(r.getData()).get("data"), ProductInfo.class) : null;
    }
}
