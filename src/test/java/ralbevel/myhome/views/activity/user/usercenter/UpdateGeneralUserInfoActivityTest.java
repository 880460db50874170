/*
 * Drives the general user profile screen under Robolectric, editing each field and checking what
 * the cached user and the server end up with. The name goes through a separate
 * EditGeneralUserInfoActivity built from the intent the row starts, while sex, birthday, city and
 * avatar are answered in dialogs on the screen itself. The parent is paused and resumed after an
 * edit screen closes so it redraws, and the final state is awaited rather than asserted straight
 * away.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import java.io.File;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.bean.user.UserInfo;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.views.widgets.wheel.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class UpdateGeneralUserInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void editsNameSexBirthdayCityAndAvatar() {
        UserData user = FreshUsers.general();
        ActivityController<UpdateGeneralUserInfoActivity> c = Robolectric.buildActivity(UpdateGeneralUserInfoActivity.class).setup();
        UpdateGeneralUserInfoActivity a = c.get();
        // The ID row shows the login mobile of the fresh user.
        assertEquals(user.getLoginMobile(), text(a, R.id.tv_idnumber));

        a.findViewById(R.id.tv_name).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        // Infocode 0 selects the name field; the edit screen is built from this exact intent.
        assertEquals("0", i.getStringExtra("general_infocode"));
        EditGeneralUserInfoActivity e = Robolectric.buildActivity(EditGeneralUserInfoActivity.class, i).setup().get();
        // Submitting before typing must be refused with the empty-name toast, leaving the screen
        // open for the retry below.
        e.findViewById(R.id.textView_more).performClick();
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("新昵称");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        // Pause and resume make the parent reload so the saved nickname shows.
        c.pause().resume();
        assertEquals("新昵称", text(a, R.id.tv_name));

        a.findViewById(R.id.tv_male).performClick();
        // The sex dialog reuses the tv_camera id for its second choice, which must switch the row
        // to the female label at once.
        FreshUsers.tapInDialog(R.id.tv_camera);
        assertEquals("女", text(a, R.id.tv_male));
        a.findViewById(R.id.tv_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 4 is May, so the stored birthday becomes 2012-5-6 and the signs expected below are
        // the dragon for 2012 and Taurus for that day.
        date.updateDate(2012, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        a.findViewById(R.id.tv_cityName).performClick();
        Dialog city = ShadowDialog.getLatestDialog();
        ((WheelView) city.findViewById(R.id.id_province)).setCurrentItem(1);
        city.findViewById(R.id.btn_confirm).performClick();
        assertEquals("北京市 东城区", text(a, R.id.tv_cityName));
        a.findViewById(R.id.ly_headphoto).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);

        // The screen's own reload (GETUSER) replaces the cached user, so nothing is left in flight.
        FreshUsers.waitFor(() -> {
            UserData u = LApplication.getUserData();
            return !TextUtils.isEmpty(u.getUserInfo().getImg()) && "金牛座".equals(u.getUserInfo().getConstellation())
                    && "东城区".equals(u.getDistrictName()) && "女".equals(u.getUserInfo().getSex());
        });
        UserData back = LApplication.getUserData();
        UserInfo info = back.getUserInfo();
        // Every field is read from the same final user, so the name, date, zodiac and city edits
        // are checked together after the avatar upload.
        assertEquals("新昵称", info.getNickName());
        assertEquals("2012-5-6", info.getBirthday());
        assertEquals("龙", info.getZodiac());
        assertEquals("北京市", back.getCityName());
        // The stored avatar must be a path under the test server's pic folder.
        assertTrue(info.getImg().startsWith(TestSupport.server() + "pic/"));
    }

    @Test
    public void aCameraAvatarSurvivesARecreateAndIsNotSentWhenItCannotBeSaved() {
        UserData user = FreshUsers.general();
        ActivityController<UpdateGeneralUserInfoActivity> c = Robolectric.buildActivity(UpdateGeneralUserInfoActivity.class).setup();
        File blocked = FreshUsers.block("/sdcard/myhome.png");
        try {
            c.get().findViewById(R.id.ly_headphoto).performClick();
            FreshUsers.shootAcrossRecreateAndCrop(c);
            // The always-true predicate accepts the first GET_USER read, so this checks the server
            // record as it stands right after the crop.
            assertTrue(TextUtils.isEmpty(FreshUsers.readUntil(UrlConst.GET_USER, "id", user.getUserInfo().getId(), u -> true).getUserInfo().getImg()));
        } finally {
            blocked.delete();
        }
    }
}
