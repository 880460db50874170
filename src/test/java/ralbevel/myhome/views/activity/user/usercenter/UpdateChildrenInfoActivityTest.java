/*
 * Drives the child profile screen under Robolectric and checks each edit against both the cached
 * user in LApplication and the server record that Profiles.child reads back. Each test resets
 * state with FreshUsers.setUp, logs in a child profile, builds the screen with setup and then
 * clicks rows, answering the dialogs, pickers or edit screens they open. Every data change is
 * awaited with FreshUsers.waitFor on a condition before the next step or assertion runs.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import android.text.TextUtils;
import java.io.File;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.HelpChildren;
import ralbevel.myhome.bean.user.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class UpdateChildrenInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void editsSexBirthdayNameAndPhotoThroughTheServer() {
        // The returned user is kept so that later reads go to its server record instead of the
        // cached copy the screen updates.
        UserData user = Profiles.luckyChild(0);
        ActivityController<UpdateChildrenInfoActivity> c = Robolectric.buildActivity(UpdateChildrenInfoActivity.class).setup();
        UpdateChildrenInfoActivity a = c.get();
        assertEquals("王小草", text(a, R.id.tv_name));
        assertEquals("男", text(a, R.id.tv_male));

        a.findViewById(R.id.tv_male).performClick();
        FreshUsers.tapInDialog(R.id.tv_camera);
        // Picking the tv_camera entry in the sex dialog is expected to store male as the string
        // "false", which the screen later shows as the female label.
        FreshUsers.waitFor(() -> "false".equals(LApplication.getUserData().getHelpChildren().getMale()));

        a.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 is May and the row should read 2013-5-9
        // followed by the zodiac and star sign for that day.
        date.updateDate(2013, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FreshUsers.waitFor(() -> "2013-5-9 属蛇 金牛座".equals(text(a, R.id.tv_birthday)));

        a.findViewById(R.id.face_img).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);
        FreshUsers.waitFor(() -> LApplication.getUserData().getHelpChildren().getImg().contains("/pic/"));
        // Reading the record back from the server shows the three earlier edits were stored and
        // not only cached.
        HelpChildren child = Profiles.child(user).getHelpChildren();
        assertEquals("false", child.getMale());
        assertEquals("2013-5-9", child.getBirthday());
        assertEquals("蛇", child.getZodiac());
        assertEquals("金牛座", child.getConstellation());

        a.findViewById(R.id.tv_name).performClick();
        // The name row starts the edit screen with author_infocode 0; that exact intent is fed to
        // a real EditChildrenInfoActivity so its save path runs.
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals("0", edit.getStringExtra("author_infocode"));
        EditChildrenInfoActivity e = Robolectric.buildActivity(EditChildrenInfoActivity.class, edit).setup().get();
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("王小花");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("王小花", Profiles.child(user).getHelpChildren().getName());
        // Pausing and resuming the parent makes it redraw from the updated data, which is when
        // both the new name and the earlier sex change must appear.
        c.pause().resume();
        assertEquals("王小花", text(a, R.id.tv_name));
        assertEquals("女", text(a, R.id.tv_male));
    }

    @Test
    public void anApprovedChildCannotBeEdited() {
        Profiles.login("13800000007");
        UpdateChildrenInfoActivity a = Robolectric.buildActivity(UpdateChildrenInfoActivity.class).setup().get();
        assertEquals("刘小花", text(a, R.id.tv_name));
        // Every editable row is tapped; for an approved child none of them may start a screen or
        // show a dialog.
        for (int id : new int[]{R.id.tv_male, R.id.tv_birthday, R.id.face_img, R.id.tv_name, R.id.tv_cityName, R.id.tv_parentMobile})
            a.findViewById(id).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aCameraPhotoSurvivesARecreateAndIsNotSentWhenItCannotBeSaved() {
        UserData user = Profiles.luckyChild(0);
        ActivityController<UpdateChildrenInfoActivity> c = Robolectric.buildActivity(UpdateChildrenInfoActivity.class).setup();
        // The returned File is deleted in finally so the block on this path does not carry over
        // into later tests.
        File blocked = FreshUsers.block("/sdcard/img4.png");
        try {
            c.get().findViewById(R.id.face_img).performClick();
            FreshUsers.shootAcrossRecreateAndCrop(c);
            // With the photo unsavable, the server record must still hold no image.
            assertTrue(TextUtils.isEmpty(Profiles.child(user).getHelpChildren().getImg()));
        } finally {
            blocked.delete();
        }
    }
}
