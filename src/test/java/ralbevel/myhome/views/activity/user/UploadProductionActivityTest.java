/*
 * Drives UploadProductionActivity end to end against the test server that TestSupport.server
 * starts once per class, reaching the screen from the works list, from the main screen or
 * directly. open checks that the started intent targets the upload screen, builds it and waits out
 * the dialog it shows while starting. tag picks an entry from the type popup. Works supplies
 * pictures, album or camera answers and the cropper round trip, and Works.closeAll after each test
 * tears down the screens opened with Works.open. Each test logs in a fixed account first.
 */
package ralbevel.myhome.views.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.views.activity.MainActivity;
import ralbevel.myhome.views.activity.applycertification.AddSubmitInputInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadProductionActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static UploadProductionActivity open(Intent started) {
        // Fails at once if the tap started some other screen, before trying to build it.
        assertEquals(UploadProductionActivity.class.getName(), started.getComponent().getClassName());
        UploadProductionActivity a = Robolectric.buildActivity(UploadProductionActivity.class, started).setup().get();
        // Assumes the screen showed a dialog while starting; otherwise getLatestDialog returns
        // null and this wait throws.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /** Picks the tag at the position from the type popup. */
    private static void tag(UploadProductionActivity a, int position) {
        a.findViewById(R.id.tv_type).performClick();
        // The popup is found as the application's latest popup window, so the tv_type tap must
        // open it first. The item click passes the position as both position and id.
        ListView tags = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_View);
        tags.performItemClick(null, position, position);
    }

    @After
    public void close() {
        Works.closeAll();
    }

    @Test
    public void uploadFromMyWorksSubmitsItAndTheReviewTabShowsIt() throws Exception {
        TestSupport.login("13800000002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyProductListActivty works = Works.open(MyProductListActivty.class, null);
        works.findViewById(R.id.imageView_add).performClick();
        UploadProductionActivity a = open(shadowOf(works).getNextStartedActivity());
        // nanoTime makes the name unique per run, so the list lookups below cannot match a work
        // left over from an earlier run.
        String name = "上传" + System.nanoTime();
        ((EditText) a.findViewById(R.id.edit_pname)).setText(name);
        ((EditText) a.findViewById(R.id.edit_des)).setText("新画的家");
        tag(a, 1);
        a.findViewById(R.id.face_img).performClick();
        // true answers through the camera: Works.choosePicture copies the 80 x 50 PNG to the
        // camera intent's output file, returns the result, then crops.
        Works.choosePicture(a, true, Works.image(80, 50));
        a.findViewById(R.id.tv_upload).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("已提交审核"));
        // fragmentsList index 1 is the tab expected to list the submitted work and index 2 one
        // that must not. Both are searched for the title wrapped in 《》 marks, as the lists show
        // it.
        View review = works.fragmentsList.get(1).getView();
        TestSupport.waitFor(() -> Works.find(review, "《" + name + "》") != null);
        assertNull(Works.find(works.fragmentsList.get(2).getView(), "《" + name + "》"));
    }

    @Test
    public void uncheckedUploadOfAnUncertifiedPainterGoesToTheInfoFormWithTheCroppedPicture() throws Exception {
        TestSupport.login("13800000004");
        MainActivity main = Works.open(MainActivity.class, null);
        main.findViewById(R.id.layout_main_add).performClick();
        UploadProductionActivity a = open(shadowOf(main).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.edit_pname)).setText("相机作品");
        tag(a, 0);
        a.findViewById(R.id.face_img).performClick();
        Works.choosePicture(a, false, Works.image(60, 60));
        // Toggles cb_check; with this account the upload then finishes and starts
        // AddSubmitInputInfoActivity.
        a.findViewById(R.id.cb_check).performClick();
        a.findViewById(R.id.tv_upload).performClick();
        TestSupport.waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddSubmitInputInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("uploud", next.getStringExtra("mark"));
        // The new work's id comes back in the work_id extra, and Works.get reads that work from
        // the server to check what was stored.
        ProductInfo work = Works.get(next.getStringExtra("work_id"));
        assertEquals("相机作品", work.getWorksName());
        // Status "1" is the value Works.add documents for a stored but unsubmitted work. Position
        // 0 of the type popup becomes the tag name 水彩画.
        assertEquals("1", work.getWorksStatus());
        assertEquals("水彩画", work.getTagName());
        // the cropper's frame starts at 80% of the picture
        BufferedImage stored = ImageIO.read(new URL(work.getPath()));
        // Worked through: the 60 x 60 picture with the frame at 80% per side gives 60 x 0.8 = 48,
        // so a 48 x 48 image was stored.
        assertEquals(48, stored.getWidth());
        assertEquals(48, stored.getHeight());
    }

    /**
     * The checks run in a fixed order: name, picture, type, then teacher. Each click is answered
     * by the first check still failing, so filling each gap in turn exposes the next toast.
     */
    @Test
    public void emptyNamePictureTagOrTeacherIsRefused() throws Exception {
        TestSupport.login("13800000002");
        UploadProductionActivity a = open(new Intent(RuntimeEnvironment.getApplication(), UploadProductionActivity.class));
        View upload = a.findViewById(R.id.tv_upload);
        upload.performClick();
        assertEquals("作品名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_pname)).setText("规则");
        upload.performClick();
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.face_img).performClick();
        Works.choosePicture(a, false, Works.image(40, 30));
        upload.performClick();
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
        tag(a, 2);
        ((EditText) a.findViewById(R.id.edit_instructorMobile)).setText("13800000005");
        upload.performClick();
        assertEquals("指导老师不能为空", ShadowToast.getTextOfLatestToast());
        // A refused upload never finishes the screen.
        assertFalse(a.isFinishing());
    }

    @Test
    public void theCameraPhotoIsCroppedWhenTheScreenWasRecreatedBehindTheCamera() throws Exception {
        TestSupport.login("13800000002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<UploadProductionActivity> c = Robolectric.buildActivity(UploadProductionActivity.class).setup();
        // Same wait as in open, done by hand because this test keeps the controller so it can
        // recreate the activity later.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        c.get().findViewById(R.id.face_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Files.copy refuses an existing target, so the camera output path must not exist yet when
        // the test writes the picture there.
        Files.copy(Works.image(60, 60).toPath(), new File(out.getPath()).toPath());
        // The activity is recreated before the camera result arrives. The result goes to the new
        // instance, which must still know the output path in order to start the crop.
        c.recreate();
        UploadProductionActivity a = c.get();
        shadowOf(a).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        Works.crop(a);
        ((EditText) a.findViewById(R.id.edit_pname)).setText("相机");
        a.findViewById(R.id.tv_upload).performClick();
        // Reaching the type toast shows the picture passed its check, since the picture check
        // comes before the type check.
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
    }
}
