/*
 * Edits an existing work through the production editor, which is started with the work serialised
 * into the work_data extra. The test logs in, creates a work with Works.add and waits for the
 * loading dialog to close. It then renames the work, picks a new picture through the album intent
 * and submits. Read back, the work must have the new name, the same tag, status 2 and a changed
 * path.
 */
package ralbevel.myhome.views.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.data.ProductInfo;
import ralbevel.myhome.utils.JsonUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The user/ twin, started with the work_data its code reads. */
@RunWith(RobolectricTestRunner.class)
public class EditProductionActivityTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void aNewPictureAndNameAreSavedAndSubmitted() throws Exception {
        TestSupport.login("13800000004");
        // nanoTime makes the name unique, so the assertions cannot match a work left behind by an
        // earlier run.
        String name = "旧版" + System.nanoTime(), id = Works.add("103", name);
        ProductInfo work = Works.get(id);
        EditProductionActivity a = Robolectric.buildActivity(EditProductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditProductionActivity.class)
                        .putExtra("work_data", JsonUtil.toString(work))).setup().get();
        // The fields are checked only once the latest dialog is no longer showing.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        EditText pname = a.findViewById(R.id.edit_pname);
        assertEquals(name, pname.getText().toString());
        pname.setText("新版" + name);
        a.findViewById(R.id.face_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dcim).performClick();
        Intent album = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, album.getAction());
        // Delivers RESULT_OK to the album request, with a file Uri for a 50 by 50 image as the
        // chosen picture.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(Works.image(50, 50))));
        a.findViewById(R.id.textView_more).performClick();
        TestSupport.waitFor(a::isFinishing);
        assertTrue(ShadowToast.showedToast("已提交审核"));
        ProductInfo saved = Works.get(id);
        assertEquals("新版" + name, saved.getWorksName());
        assertEquals(work.getTagName(), saved.getTagName());
        // Status 2 together with the submitted-for-review toast shows the edit went back for
        // review. The tag must be kept, while the path changes with the new picture.
        assertEquals("2", saved.getWorksStatus());
        assertNotEquals(work.getPath(), saved.getPath());
    }
}
