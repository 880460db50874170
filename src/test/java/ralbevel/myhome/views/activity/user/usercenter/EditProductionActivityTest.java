/*
 * Drives the work editor under Robolectric. Each test logs in a seeded account and makes a work
 * through Works, then opens EditProductionActivity with that work serialized as JSON in the
 * "work_data" extra. It taps the editor's views and checks toasts, finishing and the work read
 * back through Works.get. The class setup calls TestSupport.server() once before the tests.
 * close() calls Works.closeAll() after each test. open(Intent) builds the screen and waits out its
 * loading dialog before any tap, and open(String) builds that intent from a work id.
 */
package ralbevel.myhome.views.activity.user.usercenter;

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

import java.io.File;
import java.nio.file.Files;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.utils.JsonUtil;
import ralbevel.myhome.views.activity.user.MyProductListActivty;
import ralbevel.myhome.views.activity.user.ProductionInfoActivity;
import ralbevel.myhome.views.activity.user.Works;
import ralbevel.myhome.views.widgets.dialog.BottomChooseDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProductionActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    private static EditProductionActivity open(Intent intent) {
        EditProductionActivity a = Robolectric.buildActivity(EditProductionActivity.class, intent).setup().get();
        // Waits until the latest dialog is no longer showing, so taps do not land while the screen
        // still loads; this needs setup to have shown a dialog, since the wait reads
        // ShadowDialog.getLatestDialog().
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    /**
     * Reads the work as the server holds it now, so the editor starts from the stored name, status
     * and path.
     */
    private static EditProductionActivity open(String worksId) {
        return open(new Intent(RuntimeEnvironment.getApplication(), EditProductionActivity.class)
                .putExtra("work_data", JsonUtil.toString(Works.get(worksId))));
    }

    @After
    public void close() {
        Works.closeAll();
    }

    @Test
    public void editingARejectedWorkFromItsPageSavesItSubmitsItAndRefreshesTheLists() throws Exception {
        TestSupport.login("13800000004");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // System.nanoTime() makes the name unique, so the searches by name at the end cannot match
        // an older work; renamed appends one character.
        String name = "退回" + System.nanoTime(), id = Works.add("103", name), renamed = name + "改";
        Works.status("4", id, "4");
        // Kept to prove later that the upload replaced the stored path.
        String oldPath = Works.get(id).getPath();
        // Opened before editing so that its second fragment can be searched for the new name at
        // the end.
        MyProductListActivty works = Works.open(MyProductListActivty.class, null);
        ProductionInfoActivity info = Works.info(Works.intent(id, "4", "103", true), name);
        info.findViewById(R.id.textView_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        // The info screen's menu starts the editor, so the editor is built from that started
        // intent and gets exactly the extras the menu passed.
        EditProductionActivity a = open(shadowOf(info).getNextStartedActivity());
        EditText pname = a.findViewById(R.id.edit_pname);
        assertEquals(name, pname.getText().toString());
        pname.setText(renamed);
        // The type list shows in a popup window rather than a dialog, so the item is clicked
        // through the application's latest popup; position 4 is the fifth entry, which must come
        // back as tag 儿童画.
        a.findViewById(R.id.tv_type).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.list_View)).performItemClick(null, 4, 4);
        a.findViewById(R.id.face_img).performClick();
        Works.choosePicture(a, true, Works.image(64, 40));
        a.findViewById(R.id.tv_upload).performClick();
        // The save runs through the server, so the test waits until the screen finishes before
        // reading the work back.
        TestSupport.waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("已提交审核"));
        ProductInfo saved = Works.get(id);
        assertEquals(renamed, saved.getWorksName());
        assertEquals("儿童画", saved.getTagName());
        assertEquals("2", saved.getWorksStatus());
        // A new cover must have been uploaded, so the stored path differs from the one read before
        // editing.
        assertNotEquals(oldPath, saved.getPath());
        // Index 1 is the list screen's second fragment; its view is taken once and then searched,
        // together with the info screen's comment list, until both show the new name, the list
        // with it inside 《》 marks.
        View review = works.fragmentsList.get(1).getView();
        TestSupport.waitFor(() -> Works.find(review, "《" + renamed + "》") != null
                && Works.find(info.findViewById(R.id.listView_comment), renamed) != null);
    }

    @Test
    public void emptyNameOrTeacherIsRefusedUncheckedOnlySavesAndAContestWorkKeepsItsPicture() {
        TestSupport.login("13800000004");
        String name = "草稿" + System.nanoTime(), id = Works.add("103", name);
        EditProductionActivity a = open(id);
        EditText pname = a.findViewById(R.id.edit_pname);
        pname.setText("");
        a.findViewById(R.id.tv_upload).performClick();
        assertEquals("作品名称不能为空", ShadowToast.getTextOfLatestToast());
        pname.setText(name + "二");
        ((EditText) a.findViewById(R.id.edit_instructorMobile)).setText("13800000005");
        // The mobile is filled but the teacher name is not, so the teacher check is reached and
        // refused.
        a.findViewById(R.id.tv_upload).performClick();
        assertEquals("指导老师不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.edit_instructor)).setText("李老师");
        a.findViewById(R.id.cb_check).performClick();
        a.findViewById(R.id.tv_upload).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("修改成功"));
        assertEquals(name + "二", Works.get(id).getWorksName());
        assertEquals("1", Works.get(id).getWorksStatus());

        // Opens seeded work 1003; tapping its cover must open no BottomChooseDialog, so no new
        // picture can be chosen.
        a = open("1003");
        a.findViewById(R.id.face_img).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomChooseDialog);
    }

    @Test
    public void theCameraPhotoIsCroppedWhenTheScreenWasRecreatedBehindTheCamera() throws Exception {
        TestSupport.login("13800000004");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String id = Works.add("103", "相机" + System.nanoTime());
        ActivityController<EditProductionActivity> c = Robolectric.buildActivity(EditProductionActivity.class,
                new Intent().putExtra("work_data", JsonUtil.toString(Works.get(id)))).setup();
        c.get().findViewById(R.id.face_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Files.copy without options fails if the target exists, so the camera's output file must
        // not exist yet.
        Files.copy(Works.image(60, 60).toPath(), new File(out.getPath()).toPath());
        c.recreate();
        // The request code comes from the first instance's call, and the new instance must accept
        // it.
        shadowOf(c.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(out, shadowOf(c.get()).getNextStartedActivity().getData());
    }
}
