/*
 * Tests the sponsor editor's mobile field (general_infocode 1) on a sponsor user from
 * Profiles.sponsor. The field must be prefilled with the stored value. An empty value is refused
 * with a toast and keeps the screen open, while a new value is saved and read back through
 * Profiles.sponsorOf. A second test posts a failed reload and checks that the cached sponsor
 * stays.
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
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.network.utils.AFinalHttpUtil;
import ralbevel.myhome.views.activity.user.usercenter.FreshUsers;
import ralbevel.myhome.views.activity.user.usercenter.Profiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class EditSponsorInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void savesTheMobileButNotAnEmptyOne() {
        UserData user = Profiles.sponsor();
        EditSponsorInfoActivity e = Robolectric.buildActivity(EditSponsorInfoActivity.class,
                new Intent().putExtra("general_infocode", "1")).setup().get();
        EditText mobile = e.findViewById(R.id.edit_phone_info);
        // The prefilled text is the value the sponsor was created with, which shows the screen
        // reads the current user.
        assertEquals("0571-5550", mobile.getText().toString());
        mobile.setText("");
        e.findViewById(R.id.textView_more).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        // Still open means the empty value never led to a finished save.
        assertFalse(e.isFinishing());

        mobile.setText("0571-5551");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        // The sponsor is read back for the same user after the screen finished, so the new mobile
        // must have been stored by the save.
        assertEquals("0571-5551", Profiles.sponsorOf(user).getSponsors().getMobile());
    }

    @Test
    public void failedReloadKeepsTheCachedUser() {
        UserData user = Profiles.sponsor();
        EditSponsorInfoActivity e = Robolectric.buildActivity(EditSponsorInfoActivity.class,
                new Intent().putExtra("general_infocode", "1")).setup().get();
        // The reload (36) answered with a failure and no data: the server knows no user without an id.
        AFinalHttpUtil.getHttp().post(36, UrlConst.GET_SPONORINFO, new AjaxParams(), e);
        FreshUsers.waitFor(e::isFinishing);
        assertEquals(user.getSponsors().getId(), LApplication.getUserData().getSponsors().getId());
    }
}
