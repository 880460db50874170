/*
 * Tests EditChildStatusActivity, opened with a mark extra, against profiles prepared by
 * FreshUsers.setUp and Profiles. The screen shows a child's text status and numbered photo slots.
 * Photos are added through the FreshUsers dialog, album and crop helpers. Each change is checked
 * both by the visibility of the slot's delete button and in the photo list that Profiles.child
 * reads back. The tests cover add, replace and delete in one slot, the empty-text refusal and the
 * locked state, a camera photo that cannot be saved across a recreate, and photos shifting after a
 * deletion.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import org.robolectric.android.controller.ActivityController;
import java.io.File;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.WithPicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class EditChildStatusActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    /**
     * Every test opens the screen with only the mark extra; the values exercised below are "1",
     * "2" and "3".
     */
    private static EditChildStatusActivity open(String mark) {
        return Robolectric.buildActivity(EditChildStatusActivity.class, new Intent().putExtra("mark", mark)).setup().get();
    }

    private static List<WithPicture> photos(UserData user) {
        return Profiles.child(user).getHelpChildren().getWithPictureList();
    }

    @Test
    public void addsReplacesAndDeletesAPhotoThenSavesTheText() {
        // Two photos to start with: slot 2 shows its delete button and slot 3 does not.
        UserData user = Profiles.luckyChild(2);
        EditChildStatusActivity a = open("2");
        assertEquals(View.VISIBLE, a.findViewById(R.id.face_img_del_2).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.face_img_del_3).getVisibility());

        a.findViewById(R.id.face_img_3).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);
        FreshUsers.waitFor(() -> a.findViewById(R.id.face_img_del_3).getVisibility() == View.VISIBLE);
        // The new photo is third in the list. Its path is kept so a replacement can be told apart
        // from an append.
        String added = photos(user).get(2).getPath();

        a.findViewById(R.id.face_img_3).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);
        // Picking again for a filled slot swaps the path at index 2 rather than appending, so the
        // count stays at 3.
        FreshUsers.waitFor(() -> !LApplication.getUserData().getHelpChildren().getWithPictureList().get(2).getPath().equals(added));
        assertEquals(3, photos(user).size());

        a.findViewById(R.id.face_img_del_3).performClick();
        FreshUsers.waitFor(() -> a.findViewById(R.id.face_img_del_3).getVisibility() == View.GONE);
        // The 删除成功 toast is shown once the deletion has gone through.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, photos(user).size());

        ((EditText) a.findViewById(R.id.editText_content)).setText("和奶奶种了向日葵");
        a.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(a::isFinishing);
        assertEquals("和奶奶种了向日葵", Profiles.child(user).getHelpChildren().getSignificative());
    }

    @Test
    public void textMayNotBeEmptyAndIsLockedOnceApproved() {
        Profiles.luckyChild(0);
        EditChildStatusActivity a = open("1");
        assertEquals("住在山里", ((EditText) a.findViewById(R.id.editText_content)).getText().toString());
        ((EditText) a.findViewById(R.id.editText_content)).setText("");
        a.findViewById(R.id.textView_more).performClick();
        // An empty text is refused with a toast, and the screen stays open.
        assertEquals("目前的状态不能为空", ShadowToast.getTextOfLatestToast());

        Profiles.login("13800000007");
        a = open("3");
        // After logging in as 13800000007 and opening with mark "3", the text field is disabled
        // and the life-photo area is hidden. Taps then neither start an activity nor show a
        // dialog.
        assertFalse(a.findViewById(R.id.editText_content).isEnabled());
        assertEquals(View.GONE, a.findViewById(R.id.ly_lifePhoto).getVisibility());
        a.findViewById(R.id.face_img_1).performClick();
        a.findViewById(R.id.textView_more).performClick();
        assertNull(org.robolectric.Shadows.shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void aCameraPhotoSurvivesARecreateAndIsNotSentWhenItCannotBeSaved() {
        UserData user = Profiles.luckyChild(2);
        ActivityController<EditChildStatusActivity> c = Robolectric.buildActivity(EditChildStatusActivity.class,
                new Intent().putExtra("mark", "2")).setup();
        // The finally deletes whatever block left at the img3.png path, so later tests are
        // unaffected.
        File blocked = FreshUsers.block("/sdcard/img3.png");
        try {
            c.get().findViewById(R.id.face_img_3).performClick();
            EditChildStatusActivity a = FreshUsers.shootAcrossRecreateAndCrop(c);
            // The photo that could not be saved leaves slot 3 empty and the list at two.
            assertEquals(View.GONE, a.findViewById(R.id.face_img_del_3).getVisibility());
            assertEquals(2, photos(user).size());
        } finally {
            blocked.delete();
        }
    }

    @Test
    public void deletingTheFirstOfTwoPhotosMovesTheSecondUp() {
        UserData user = Profiles.luckyChild(2);
        EditChildStatusActivity a = open("2");
        a.findViewById(R.id.face_img_del_1).performClick();
        FreshUsers.waitFor(() -> LApplication.getUserData().getHelpChildren().getWithPictureList().size() == 1);
        // With the first photo gone, the remaining one shows in slot 1, so slot 1 keeps its delete
        // button and slot 2 loses it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.face_img_del_1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.face_img_del_2).getVisibility());
        assertEquals(1, photos(user).size());
    }
}
