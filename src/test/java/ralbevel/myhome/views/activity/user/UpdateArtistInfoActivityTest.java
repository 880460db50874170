/*
 * Runs the painter profile screen and its field editor against a server that FreshUsers prepares
 * before each test. Each edit opens the editor from a profile row, checks which field code the
 * editor was given, types a value and presses save. The profile shows the change only after its
 * controller is paused and resumed. The remaining tests check that a failed reload keeps the
 * cached user and that an avatar shot across a recreate is not uploaded when its crop cannot be
 * written.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;
import android.widget.EditText;

import net.tsz.afinal.http.AjaxParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.Artist;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.views.activity.user.usercenter.FreshUsers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

/** The user/ twins of the painter's profile: 9 UPDATE_USERINFO, 27 UPDATA_ARTISTIMG, read back through 15. */
@RunWith(RobolectricTestRunner.class)
public class UpdateArtistInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    /**
     * Clicks a profile row and checks that author_infocode names the field ('0' for name, '4' for
     * parent mobile and '3' for id code in the tests below). It then builds the editor from the
     * intent that was actually started.
     */
    private static EditArtistInfoActivity editor(UpdateArtistInfoActivity a, int row, String code) {
        a.findViewById(row).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(code, i.getStringExtra("author_infocode"));
        return Robolectric.buildActivity(EditArtistInfoActivity.class, i).setup().get();
    }

    /**
     * Fills the box and presses save. Format errors are read straight afterwards, while a
     * successful save finishes the editor later.
     */
    private static void save(EditArtistInfoActivity e, int box, String value) {
        ((EditText) e.findViewById(box)).setText(value);
        e.findViewById(R.id.textView_more).performClick();
    }

    @Test
    public void twinEditsNameAndAvatar() {
        FreshUsers.painter("1");
        ActivityController<UpdateArtistInfoActivity> c = Robolectric.buildActivity(UpdateArtistInfoActivity.class).setup();
        UpdateArtistInfoActivity a = c.get();
        assertEquals("赵小画", text(a, R.id.tv_name));
        EditArtistInfoActivity e = editor(a, R.id.tv_name, "0");
        save(e, R.id.edit_name_info, "孙小画");
        FreshUsers.waitFor(e::isFinishing);
        // The new name shows only after the profile is paused and resumed.
        c.pause().resume();
        assertEquals("孙小画", text(a, R.id.tv_name));
        a.findViewById(R.id.ly_headphoto).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        // The avatar is picked through the dialog's tv_dcim option and then cropped.
        FreshUsers.pickAndCrop(a, false);
        // The screen's own reload (15) replaces the cached user, so nothing is left in flight.
        FreshUsers.waitFor(() -> LApplication.getUserData().getArtist().getImg().contains("/pic/up"));
        Artist back = LApplication.getUserData().getArtist();
        assertEquals("孙小画", back.getName());
        // Name and school come back unchanged after the avatar upload.
        assertEquals("新星小学", back.getSchool());
    }

    @Test
    public void invalidPhoneOrIdCardRefusedValidOnesSaved() {
        UserData user = FreshUsers.painter("1");
        ActivityController<UpdateArtistInfoActivity> c = Robolectric.buildActivity(UpdateArtistInfoActivity.class).setup();
        EditArtistInfoActivity e = editor(c.get(), R.id.tv_parentMobile, "4");
        // Starts with 2, so the contact format check refuses it.
        save(e, R.id.edit_phone_info, "23912345678");
        assertEquals("联系方式格式不正确", ShadowToast.getTextOfLatestToast());
        save(e, R.id.edit_phone_info, "13912345678");
        FreshUsers.waitFor(e::isFinishing);
        c.pause().resume();
        e = editor(c.get(), R.id.tv_idCode, "3");
        // Seventeen characters, one short of the accepted eighteen-character form ending in X.
        save(e, R.id.edit_idcode_info, "11010120100101123");
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());
        save(e, R.id.edit_idcode_info, "11010120100101123X");
        FreshUsers.waitFor(e::isFinishing);
        // Read back from the server by user id; the predicate accepts the first answer.
        Artist back = FreshUsers.readUntil(UrlConst.GET_ARTIST_INFO, "user.id", user.getUserInfo().getId(), u -> true).getArtist();
        assertEquals("13912345678", back.getParentMobile());
        assertEquals("11010120100101123X", back.getIdCode());
    }

    @Test
    public void failedReloadKeepsTheCachedUser() {
        UserData user = FreshUsers.painter("1");
        EditArtistInfoActivity e = editor(Robolectric.buildActivity(UpdateArtistInfoActivity.class).setup().get(), R.id.tv_name, "0");
        // The reload (15) answered with a failure and no data: the server knows no user without an id.
        AFinalHttpUtil.getHttp().post(15, UrlConst.GET_ARTIST_INFO, new AjaxParams(), e);
        FreshUsers.waitFor(e::isFinishing);
        // The cached artist still has the same id after the failed reload.
        assertEquals(user.getArtist().getId(), LApplication.getUserData().getArtist().getId());
    }

    @Test
    public void aCameraAvatarSurvivesARecreateAndACropThatCannotBeWrittenIsNotUploaded() {
        UserData user = FreshUsers.painter("1");
        ActivityController<UpdateArtistInfoActivity> c = Robolectric.buildActivity(UpdateArtistInfoActivity.class).setup();
        // A directory at this path makes the crop unwritable. It is removed before the test and
        // again in finally, so the path is free afterwards.
        File blocked = new File("/sdcard/myhome.png");
        blocked.delete();
        try {
            blocked.mkdirs();
            c.get().findViewById(R.id.ly_headphoto).performClick();
            FreshUsers.shootAcrossRecreateAndCrop(c);
        } finally {
            blocked.delete();
        }
        // The server still holds the old avatar, so nothing was uploaded.
        assertEquals(user.getArtist().getImg(), FreshUsers.readUntil(UrlConst.GET_ARTIST_INFO, "user.id",
                user.getUserInfo().getId(), u -> true).getArtist().getImg());
    }
}
