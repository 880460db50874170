/*
 * Tests the painter's guardian page UpdateArtistParentActivity and the account screen it shares
 * with lucky children. next() taps a row, checks which screen it starts and returns the intent,
 * and the tests build those screens themselves, since Robolectric does not launch started
 * activities. The avatar, cartoon and account edits are checked through the cached LApplication
 * user or a resumed screen. The last test blocks the avatar file and checks that nothing is stored
 * after a camera shot across a recreate.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import java.io.File;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class UpdateArtistParentActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    /**
     * Fails if the row started a different class than screen.
     */
    private static Intent next(UpdateArtistParentActivity a, int row, Class<?> screen) {
        a.findViewById(row).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void guardianPageEditsAvatarCartoonAndAccounts() {
        UserData user = FreshUsers.painter("2");
        UpdateArtistParentActivity a = Robolectric.buildActivity(UpdateArtistParentActivity.class).setup().get();
        assertEquals(user.getLoginMobile(), text(a, R.id.tv_loginMobile));
        // avatar: 28 ADD_USER, then 15 GET_ARTIST_INFO into the cache
        a.findViewById(R.id.ly_headphoto).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);
        // A fresh painter's avatar is empty, as the last test shows, so any value here means the
        // reload has finished.
        FreshUsers.waitFor(() -> !TextUtils.isEmpty(LApplication.getUserData().getUserInfo().getImg()));

        EditArtistCartonActivity cartoon = Robolectric.buildActivity(EditArtistCartonActivity.class,
                next(a, R.id.tv_cartoon, EditArtistCartonActivity.class)).setup().get();
        // Clearing the text first makes the empty check fire before the valid value is tried.
        cartoon.findViewById(R.id.btn_phone_clear).performClick();
        cartoon.findViewById(R.id.textView_more).performClick();
        assertEquals("目前的状态不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) cartoon.findViewById(R.id.editText_content)).setText("小黄人");
        cartoon.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(cartoon::isFinishing);
        // Checked in the cached artist, without asking the server.
        assertEquals("小黄人", LApplication.getUserData().getArtist().getCartoon());

        Intent accounts = next(a, R.id.ly_account, UpdateAccountActivity.class);
        // The account screen learns from "mark" whose accounts it shows; for artists the
        // tv_weixin_account row opens EditArtistInfoActivity with code 14.
        assertEquals("artist", accounts.getStringExtra("mark"));
        ActivityController<UpdateAccountActivity> c = Robolectric.buildActivity(UpdateAccountActivity.class, accounts).setup();
        c.get().findViewById(R.id.tv_weixin_account).performClick();
        Intent i = shadowOf(c.get()).getNextStartedActivity();
        assertEquals("14", i.getStringExtra("author_infocode"));
        EditArtistInfoActivity e = Robolectric.buildActivity(EditArtistInfoActivity.class, i).setup().get();
        ((EditText) e.findViewById(R.id.edit_name_info)).setText("wx_zhao");
        e.findViewById(R.id.textView_more).performClick();
        FreshUsers.waitFor(e::isFinishing);
        // Resuming makes the account screen redraw from the updated user.
        c.pause().resume();
        assertEquals("wx_zhao", text(c.get(), R.id.tv_weixin_account));

        // Only the started class is checked for this row.
        next(a, R.id.ly_artistinfo, UpdateArtistInfoActivity.class);
    }

    @Test
    public void luckyAccountsOpenTheChildEditorOnlyWhileEditable() {
        // Kept aside before luckyChild() logs the fresh child in, so it can be put back into the
        // cache later without a second login.
        UserData certified = TestSupport.login("13800000007");
        UserData child = FreshUsers.luckyChild();
        Intent lucky = new Intent(RuntimeEnvironment.getApplication(), UpdateAccountActivity.class).putExtra("mark", "lucky");
        UpdateAccountActivity a = Robolectric.buildActivity(UpdateAccountActivity.class, lucky).setup().get();
        assertEquals(child.getLoginMobile(), text(a, R.id.tv_alipay_account));
        a.findViewById(R.id.tv_bank_account).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(EditChildrenInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13", i.getStringExtra("author_infocode"));

        // Replaces the cached user directly, so the second screen is built for the seeded account.
        LApplication.setUserData(certified);
        a = Robolectric.buildActivity(UpdateAccountActivity.class, lucky).setup().get();
        assertEquals("13800000007", text(a, R.id.tv_alipay_account));
        a.findViewById(R.id.tv_bank_account).performClick();
        // Null means the tap started no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aCameraAvatarSurvivesARecreateAndIsNotSentWhenItCannotBeSaved() {
        FreshUsers.painter("2");
        ActivityController<UpdateArtistParentActivity> c = Robolectric.buildActivity(UpdateArtistParentActivity.class).setup();
        File blocked = FreshUsers.block("/sdcard/myhome.png");
        try {
            c.get().findViewById(R.id.ly_headphoto).performClick();
            FreshUsers.shootAcrossRecreateAndCrop(c);
            assertTrue(TextUtils.isEmpty(LApplication.getUserData().getUserInfo().getImg()));
        } finally {
            blocked.delete();
        }
    }
}
