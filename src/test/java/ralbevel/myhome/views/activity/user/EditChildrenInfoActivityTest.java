/*
 * Drives the child-info editor, whose field is picked by the author_infocode extra, against the
 * test server. A helper opens it, fills one box and clicks the save action. Invalid phone or ID
 * input must leave the screen open with a toast. Valid input must finish it and be readable back
 * through Profiles.child. A failed reload must leave the cached user in LApplication unchanged.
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
public class EditChildrenInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    /**
     * Opens the editor for the field code, sets the given box and clicks textView_more. The caller
     * then checks either a toast or isFinishing, because a valid save only finishes the screen
     * once the server has answered.
     */
    private EditChildrenInfoActivity open(String code, int box, String value) {
        EditChildrenInfoActivity e = Robolectric.buildActivity(EditChildrenInfoActivity.class,
                new Intent().putExtra("author_infocode", code)).setup().get();
        ((EditText) e.findViewById(box)).setText(value);
        e.findViewById(R.id.textView_more).performClick();
        return e;
    }

    @Test
    public void checksThePhoneAndIdCardFormats() {
        UserData user = Profiles.luckyChild(0);
        // A phone starting with 2 and a 14-character ID are both refused: the screen is not
        // finishing, and the latest toast names the format problem.
        assertFalse(open("5", R.id.edit_phone_info, "23912345678").isFinishing());
        assertEquals("家长联系方式格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(open("3", R.id.edit_idcode_info, "33010220140302").isFinishing());
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());

        EditChildrenInfoActivity e = open("5", R.id.edit_phone_info, "13987654321");
        // Saves are asynchronous, so each editor must finish before the next one opens; the final
        // checks read the child back for the same user.
        FreshUsers.waitFor(e::isFinishing);
        e = open("3", R.id.edit_idcode_info, "33010220140302123X");
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("13987654321", Profiles.child(user).getHelpChildren().getParentMobile());
        assertEquals("33010220140302123X", Profiles.child(user).getHelpChildren().getIdCode());
    }

    @Test
    public void parentIdEditorShowsAndKeepsTheParentsId() {
        UserData user = Profiles.luckyChild(0);
        // Code 3 writes the child's ID and code 4 the parent's. Setting both, then reopening code
        // 4, shows that the editor prefills the parent's ID and that saving it unchanged leaves
        // the child's ID alone.
        EditChildrenInfoActivity e = open("3", R.id.edit_idcode_info, "33010220140302123X");
        FreshUsers.waitFor(e::isFinishing);
        e = open("4", R.id.edit_idcode_info, "110101198001011234");
        FreshUsers.waitFor(e::isFinishing);
        e = Robolectric.buildActivity(EditChildrenInfoActivity.class,
                new Intent().putExtra("author_infocode", "4")).setup().get();
        assertEquals("110101198001011234", FreshUsers.text(e, R.id.edit_idcode_info));
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("110101198001011234", Profiles.child(user).getHelpChildren().getParnetIdCode());
        assertEquals("33010220140302123X", Profiles.child(user).getHelpChildren().getIdCode());
    }

    @Test
    public void failedReloadKeepsTheCachedUser() {
        UserData user = Profiles.luckyChild(0);
        EditChildrenInfoActivity e = Robolectric.buildActivity(EditChildrenInfoActivity.class,
                new Intent().putExtra("author_infocode", "1")).setup().get();
        // The reload (35) answered with a failure and no data: the server knows no user without an id.
        AFinalHttpUtil.getHttp().post(35, UrlConst.GET_LUCKYCHILDINFO, new AjaxParams(), e);
        FreshUsers.waitFor(e::isFinishing);
        // Comparing ids checks that the cached user is still the lucky child from the start and
        // was not replaced by the empty failure answer.
        assertEquals(user.getHelpChildren().getId(), LApplication.getUserData().getHelpChildren().getId());
    }
}
