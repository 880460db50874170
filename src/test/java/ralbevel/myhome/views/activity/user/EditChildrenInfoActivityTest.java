package ralbevel.myhome.views.activity.user;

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
        assertFalse(open("5", R.id.edit_phone_info, "23912345678").isFinishing());
        assertEquals("家长联系方式格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(open("3", R.id.edit_idcode_info, "33010220140302").isFinishing());
        assertEquals("身份证号格式不正确", ShadowToast.getTextOfLatestToast());

        EditChildrenInfoActivity e = open("5", R.id.edit_phone_info, "13987654321");
        FreshUsers.waitFor(e::isFinishing);
        e = open("3", R.id.edit_idcode_info, "33010220140302123X");
        FreshUsers.waitFor(e::isFinishing);
        assertEquals("13987654321", Profiles.child(user).getHelpChildren().getParentMobile());
        assertEquals("33010220140302123X", Profiles.child(user).getHelpChildren().getIdCode());
    }
}
