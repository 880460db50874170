/*
 * Exercises the general-user editor, opened with general_infocode 2, for a fresh general user. A
 * save with the field empty is refused with a toast. A filled save finishes the screen, and the
 * value must then appear both in the cached LApplication user and in the user read back by id. The
 * second test feeds the screen a failed reload and checks that the cached user survives.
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.views.activity.user.usercenter.FreshUsers;

import static org.junit.Assert.assertEquals;

/** The user/ twin: 28 ADD_USER, read back through 32 GET_USER. */
@RunWith(RobolectricTestRunner.class)
public class EditGeneralUserInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void twinSavesTheProfession() {
        UserData user = FreshUsers.general();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditGeneralUserInfoActivity.class).putExtra("general_infocode", "2");
        EditGeneralUserInfoActivity e = Robolectric.buildActivity(EditGeneralUserInfoActivity.class, i).setup().get();
        e.findViewById(R.id.textView_more).performClick();
        // The first click comes before any typing, so the empty field must produce the toast and
        // no save.
        assertEquals("职业不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("画家");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("画家", LApplication.getUserData().getUserInfo().getProfession());
        // The predicate accepts whatever user comes back, so the assertion itself checks the
        // profession on the copy read by this user's id.
        assertEquals("画家", FreshUsers.readUntil(UrlConst.GET_USER, "id", user.getUserInfo().getId(), u -> true)
                .getUserInfo().getProfession());
    }

    @Test
    public void failedReloadKeepsTheCachedUser() {
        UserData user = FreshUsers.general();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditGeneralUserInfoActivity.class).putExtra("general_infocode", "2");
        EditGeneralUserInfoActivity e = Robolectric.buildActivity(EditGeneralUserInfoActivity.class, i).setup().get();
        // The reload (32) answered with a failure and no data: the server knows no user without an id.
        AFinalHttpUtil.getHttp().post(32, UrlConst.GET_USER, new AjaxParams(), e);
        FreshUsers.waitFor(e::isFinishing);
        // Only the id is compared: the cached user must still be this fresh general user after the
        // empty failure answer.
        assertEquals(user.getUserInfo().getId(), LApplication.getUserData().getUserInfo().getId());
    }
}
