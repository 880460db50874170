/*
 * Tests the painter profile screen UpdateArtistInfoActivity against a fresh painter made by
 * FreshUsers.painter. Tapping a profile row starts EditArtistInfoActivity with an
 * "author_infocode" extra for that field, and the editor saves what is typed when textView_more is
 * tapped. editor() checks the code and builds the started editor, save() types and taps, and each
 * test then resumes the screen or reads the user again to see what was stored. FreshUsers.setUp()
 * runs before each test, so frames only advance while FreshUsers.waitFor moves the clock.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import ralbevel.myhome.base.LApplication;
import java.io.File;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class UpdateArtistInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    /** Taps a row of the profile, checks the code it sends and returns the editor it opens. */
    private static EditArtistInfoActivity editor(UpdateArtistInfoActivity a, int row, String code) {
        a.findViewById(row).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(code, i.getStringExtra("author_infocode"));
        // Robolectric does not launch started activities, so the editor is built from the intent
        // the row started.
        return Robolectric.buildActivity(EditArtistInfoActivity.class, i).setup().get();
    }

    /**
     * The caller picks the box the field uses: edit_phone_info for the mobile, edit_name_info for
     * the others.
     */
    private static void save(EditArtistInfoActivity e, int box, String value) {
        ((EditText) e.findViewById(box)).setText(value);
        e.findViewById(R.id.textView_more).performClick();
    }

    @Test
    public void editsEachFieldSexAndAvatar() {
        FreshUsers.painter("2");
        ActivityController<UpdateArtistInfoActivity> c = Robolectric.buildActivity(UpdateArtistInfoActivity.class).setup();
        UpdateArtistInfoActivity a = c.get();
        assertEquals("赵小画", text(a, R.id.tv_name));
        assertEquals("新星小学", text(a, R.id.tv_school));
        int[] rows = {R.id.tv_name, R.id.tv_school, R.id.tv_trainingInstitution, R.id.tv_parentMobile};
        // Codes and values pair with rows by index: name 0, school 2, training institution 16,
        // parent mobile 4; only the mobile (k == 3) uses the phone box.
        String[] codes = {"0", "2", "16", "4"};
        String[] values = {"钱小画", "红星小学", "蓝天画室", "13912345678"};
        for (int k = 0; k < rows.length; k++) {
            EditArtistInfoActivity e = editor(a, rows[k], codes[k]);
            save(e, k == 3 ? R.id.edit_phone_info : R.id.edit_name_info, values[k]);
            // Waits for each save before opening the next editor, so the saves reach the server
            // one at a time.
            FreshUsers.waitFor(e::isFinishing);
        }
        // Pausing and resuming runs onResume again, so the rows are checked after the screen has
        // redrawn.
        c.pause().resume();
        for (int k = 0; k < rows.length; k++) {
            assertEquals(values[k], text(a, rows[k]));
        }

        // The sex dialog reuses the tv_camera id for its entry; this choice must leave the sex as
        // 女, checked below.
        a.findViewById(R.id.tv_male).performClick();
        FreshUsers.tapInDialog(R.id.tv_camera);
        // Mounted storage is set before the avatar tap, so the camera choice that follows can be
        // taken.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        a.findViewById(R.id.head_photo).performClick();
        FreshUsers.tapInDialog(R.id.tv_camera);
        // Answers the camera and then the crop with a 34 by 34 bitmap, which the screen then
        // uploads.
        FreshUsers.pickAndCrop(a, true);
        // The screen's own reload (GET_ARTIST_INFO) replaces the cached user, so nothing is left in flight.
        FreshUsers.waitFor(() -> LApplication.getUserData().getArtist().getImg().contains("/pic/up")
                && "女".equals(LApplication.getUserData().getArtist().getSex()));
        // Read from the cached user after the reload, so the four text fields are checked as the
        // server returned them.
        Artist back = LApplication.getUserData().getArtist();
        assertEquals("钱小画", back.getName());
        assertEquals("红星小学", back.getSchool());
        assertEquals("蓝天画室", back.getTrainingInstitution());
        assertEquals("13912345678", back.getParentMobile());
    }

    @Test
    public void badParentPhoneAndEmptySchoolAreRefused() {
        FreshUsers.painter("2");
        UpdateArtistInfoActivity a = Robolectric.buildActivity(UpdateArtistInfoActivity.class).setup().get();
        EditArtistInfoActivity e = editor(a, R.id.tv_parentMobile, "4");
        save(e, R.id.edit_phone_info, "");
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // 1391234567 has ten digits, one short of a mobile number.
        save(e, R.id.edit_phone_info, "1391234567");
        assertEquals("联系方式格式不正确", ShadowToast.getTextOfLatestToast());
        // school may be empty only while a training institution is given, and the other way round
        e = editor(a, R.id.tv_school, "2");
        save(e, R.id.edit_name_info, "");
        assertEquals("学校不能为空", ShadowToast.getTextOfLatestToast());
        EditArtistInfoActivity institution = editor(a, R.id.tv_trainingInstitution, "16");
        save(institution, R.id.edit_name_info, "");
        // The school still holds 新星小学 because the empty school was refused, so the empty
        // institution is accepted.
        FreshUsers.waitFor(institution::isFinishing);
    }

    @Test
    public void aCameraAvatarSurvivesARecreateAndIsNotSentWhenItCannotBeSaved() {
        UserData user = FreshUsers.painter("2");
        String img = LApplication.getUserData().getArtist().getImg();
        ActivityController<UpdateArtistInfoActivity> c = Robolectric.buildActivity(UpdateArtistInfoActivity.class).setup();
        File blocked = FreshUsers.block("/sdcard/myhome.png");
        try {
            c.get().findViewById(R.id.head_photo).performClick();
            FreshUsers.shootAcrossRecreateAndCrop(c);
            // Fetched without caching, so the check reads the server and not the logged-in copy.
            assertEquals(img, Profiles.fetch(15, UrlConst.GET_ARTIST_INFO, user.getUserInfo().getId(), false).getArtist().getImg());
        } finally {
            // Removed in finally so later tests can write the file again.
            blocked.delete();
        }
    }
}
