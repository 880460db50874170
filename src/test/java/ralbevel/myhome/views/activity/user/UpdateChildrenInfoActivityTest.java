/*
 * Drives UpdateChildrenInfoActivity under Robolectric against the child profile that
 * Profiles.luckyChild prepares, and checks each edit both on screen and in the record that
 * Profiles.child reads back. FreshUsers.setUp runs before each test. Dialog taps, album or camera
 * answers and cropping all go through FreshUsers, and FreshUsers.waitFor polls until an
 * asynchronous save shows. One test walks a single screen through a choice, a photo add and
 * delete, a field edited in EditChildrenInfoActivity and the final submit; the others refill a
 * freed photo slot and try a camera photo whose crop cannot be written.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.views.activity.user.usercenter.FreshUsers;
import ralbevel.myhome.views.activity.user.usercenter.Profiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateChildrenInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void editsFieldsAndPhotosThenSubmitsForReview() {
        // Judging by the counts asserted below, this child starts with one photo: adding into slot
        // 2 gives 2, and deleting it gives 1 again.
        UserData user = Profiles.luckyChild(1);
        UpdateChildrenInfoActivity a = Robolectric.buildActivity(UpdateChildrenInfoActivity.class).setup().get();
        assertEquals("汉族", FreshUsers.text(a, R.id.tv_nation));
        assertEquals(View.VISIBLE, a.findViewById(R.id.textView_more).getVisibility());

        a.findViewById(R.id.tv_male).performClick();
        FreshUsers.tapInDialog(R.id.tv_camera);
        // The choice in the dialog opened by tv_male shows only in the cached user, whose
        // getMale() turns to "false".
        FreshUsers.waitFor(() -> "false".equals(LApplication.getUserData().getHelpChildren().getMale()));

        a.findViewById(R.id.face_img_2).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);
        FreshUsers.waitFor(() -> a.findViewById(R.id.face_img_del_2).getVisibility() == View.VISIBLE);
        assertEquals(2, Profiles.child(user).getHelpChildren().getWithPictureList().size());
        a.findViewById(R.id.face_img_del_2).performClick();
        FreshUsers.waitFor(() -> a.findViewById(R.id.face_img_del_2).getVisibility() == View.GONE);
        assertEquals(1, Profiles.child(user).getHelpChildren().getWithPictureList().size());

        a.findViewById(R.id.tv_nation).performClick();
        // Tapping the nation row starts EditChildrenInfoActivity with author_infocode "1".
        // Building that intent into a real activity lets the edit run and save.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("1", edit.getStringExtra("author_infocode"));
        EditChildrenInfoActivity e = Robolectric.buildActivity(EditChildrenInfoActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("苗族");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("苗族", Profiles.child(user).getHelpChildren().getNation());

        a.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(a::isFinishing);
        // Submitting from textView_more finishes the screen and leaves the record with status "2".
        assertEquals("2", Profiles.child(user).getHelpChildren().getStatus());
    }

    @Test
    public void deletedSlotTakesANewPicture() {
        UserData user = Profiles.luckyChild(1);
        ActivityController<UpdateChildrenInfoActivity> c = Robolectric.buildActivity(UpdateChildrenInfoActivity.class).setup();
        UpdateChildrenInfoActivity a = c.get();
        a.findViewById(R.id.face_img_del_1).performClick();
        FreshUsers.waitFor(() -> LApplication.getUserData().getHelpChildren().getWithPictureList().isEmpty());
        // The new pick happens only after a pause and resume of the same activity instance, so the
        // freed slot must still take a picture once onResume has run.
        c.pause().resume();
        a.findViewById(R.id.face_img_1).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);
        FreshUsers.waitFor(() -> a.findViewById(R.id.face_img_del_1).getVisibility() == View.VISIBLE);
        assertEquals(1, Profiles.child(user).getHelpChildren().getWithPictureList().size());
    }

    @Test
    public void aCameraPhotoSurvivesARecreateAndACropThatCannotBeWrittenIsNotUploaded() {
        UserData user = Profiles.luckyChild(0);
        ActivityController<UpdateChildrenInfoActivity> c = Robolectric.buildActivity(UpdateChildrenInfoActivity.class).setup();
        // A directory now stands where a file named img1.png would go, so creating that file
        // fails. The finally removes it again so later tests can use the path.
        File blocked = new File("/sdcard/img1.png");
        blocked.delete();
        try {
            blocked.mkdirs();
            c.get().findViewById(R.id.face_img_1).performClick();
            FreshUsers.shootAcrossRecreateAndCrop(c);
        } finally {
            blocked.delete();
        }
        assertEquals(0, Profiles.child(user).getHelpChildren().getWithPictureList().size());
    }
}
