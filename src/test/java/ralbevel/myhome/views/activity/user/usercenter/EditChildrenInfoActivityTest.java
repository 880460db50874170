/*
 * Tests the per-field save of EditChildrenInfoActivity, where author_infocode picks the field;
 * open types a value into one box and taps save. It checks which values are refused with a toast
 * while the screen stays open, that accepted values reach the server, and that a failing refetch
 * after a save keeps the cached user.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import ralbevel.myhome.base.LApplication;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditChildrenInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    /**
     * Returns right after the save tap, so a caller either checks the toast at once or waits for
     * isFinishing.
     */
    private EditChildrenInfoActivity open(String code, int box, String value) {
        EditChildrenInfoActivity e = Robolectric.buildActivity(EditChildrenInfoActivity.class,
                new Intent().putExtra("author_infocode", code)).setup().get();
        ((EditText) e.findViewById(box)).setText(value);
        e.findViewById(R.id.textView_more).performClick();
        return e;
    }

    @Test
    public void refusesAnEmptyNameAndAGuardianPhoneNotElevenLongButTakesAnEmptyAccount() {
        UserData user = Profiles.luckyChild(0);
        assertFalse(open("0", R.id.edit_name_info, "").isFinishing());
        assertEquals("真实姓名不能为空", ShadowToast.getTextOfLatestToast());
        // 1391234567 has ten digits and is refused; the eleven-digit 13987654321 below is saved.
        assertFalse(open("5", R.id.edit_phone_info, "1391234567").isFinishing());
        assertEquals("家长联系方式格式不正确", ShadowToast.getTextOfLatestToast());

        EditChildrenInfoActivity e = open("5", R.id.edit_phone_info, "13987654321");
        FreshUsers.waitFor(e::isFinishing);
        // Code "11" also takes its value from edit_name_info, but unlike code "0" an empty value
        // is saved, and it shows up as the empty account.
        e = open("11", R.id.edit_name_info, "");
        FreshUsers.waitFor(e::isFinishing);
        UserData now = Profiles.child(user);
        assertEquals("13987654321", now.getHelpChildren().getParentMobile());
        assertEquals("", now.getHelpChildren().getAlipayAccount());
    }

    @Test
    public void aSavedFieldKeepsTheCachedUserWhenTheRefetchFails() {
        UserData user = Profiles.luckyChild(0);
        String id = user.getUserInfo().getId();
        user.getUserInfo().setId("gone"); // a user record the server no longer has: the refetch fails
        LApplication.setUserData(user);
        EditChildrenInfoActivity e = open("5", R.id.edit_phone_info, "13987654321");
        FreshUsers.waitFor(e::isFinishing);
        // Fetching with the real id shows the save reached the server even though the cached id no
        // longer matches.
        assertEquals("13987654321", Profiles.fetch(35, UrlConst.GET_LUCKYCHILDINFO, id, false).getHelpChildren().getParentMobile());
        assertEquals("王小草", LApplication.getUserData().getHelpChildren().getName());
    }
}
