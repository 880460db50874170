/*
 * Tests the lucky child's page UpdateChildParentInfoActivity with a child made by
 * Profiles.luckyChild(0) or with the seeded account 13800000007. The first test checks the shown
 * fields and the screen and extra each row starts. It then uploads a photo and submits, which must
 * move the child to status 2. The second checks that the seeded child has no submit button. The
 * third blocks the photo file and checks that no image is stored after a camera shot across a
 * recreate.
 */
package ralbevel.myhome.views.activity.user.usercenter;

import org.robolectric.android.controller.ActivityController;
import android.text.TextUtils;
import java.io.File;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;
import ralbevel.myhome.bean.user.UserData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class UpdateChildParentInfoActivityTest {
    @Before
    public void setUp() {
        FreshUsers.setUp();
    }

    @Test
    public void showsTheChildSavesTheGuardiansPhotoOpensThePagesAndSubmitsForReview() {
        UserData user = Profiles.luckyChild(0);
        UpdateChildParentInfoActivity a = Robolectric.buildActivity(UpdateChildParentInfoActivity.class).setup().get();
        assertEquals(user.getUserInfo().getName(), text(a, R.id.tv_username));
        assertEquals(user.getLoginMobile(), text(a, R.id.tv_loginMobile));
        // 800 is the dreamFund that Profiles.luckyChild posts.
        assertEquals("800", text(a, R.id.tv_money));

        // Each row holds {view id, expected screen, extra key, expected value}; a null value means
        // the extra must be absent, since getStringExtra then returns null.
        Object[][] pages = {{R.id.tv_status, EditChildStatusActivity.class, "mark", "1"},
                {R.id.tv_thing, EditChildStatusActivity.class, "mark", "2"},
                {R.id.tv_wish, EditChildStatusActivity.class, "mark", "3"},
                {R.id.ly_userinfo, UpdateChildrenInfoActivity.class, "mark", null},
                {R.id.ly_account, UpdateAccountActivity.class, "mark", "lucky"},
                {R.id.tv_money, EditChildrenInfoActivity.class, "author_infocode", "6"}};
        for (Object[] p : pages) {
            a.findViewById((Integer) p[0]).performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) p[1]).getName(), i.getComponent().getClassName());
            assertEquals(p[3], i.getStringExtra((String) p[2]));
        }

        a.findViewById(R.id.head_photo).performClick();
        FreshUsers.tapInDialog(R.id.tv_dcim);
        FreshUsers.pickAndCrop(a, false);
        FreshUsers.waitFor(() -> !LApplication.getUserData().getUserInfo().getImg().isEmpty());
        // Read again from the server without caching, so the upload itself is proven and not only
        // the local copy.
        assertTrue(Profiles.child(user).getUserInfo().getImg().contains("/pic/"));

        a.findViewById(R.id.textView_more).performClick();
        // Waits for the page to finish before reading status 2 from the server.
        FreshUsers.waitFor(a::isFinishing);
        assertEquals("2", Profiles.child(user).getHelpChildren().getStatus());
    }

    @Test
    public void anApprovedChildHasNothingToSubmit() {
        // A seeded child whose page shows no submit button and amount 5000; building the page must
        // not finish it.
        Profiles.login("13800000007");
        UpdateChildParentInfoActivity a = Robolectric.buildActivity(UpdateChildParentInfoActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.textView_more).getVisibility());
        assertEquals("5000", text(a, R.id.tv_money));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aCameraPhotoSurvivesARecreateAndIsNotSentWhenItCannotBeSaved() {
        UserData user = Profiles.luckyChild(0);
        ActivityController<UpdateChildParentInfoActivity> c = Robolectric.buildActivity(UpdateChildParentInfoActivity.class).setup();
        File blocked = FreshUsers.block("/sdcard/myhome.png");
        try {
            c.get().findViewById(R.id.head_photo).performClick();
            FreshUsers.shootAcrossRecreateAndCrop(c);
            // Read from the server: the child made with no photos must still have no image.
            assertTrue(TextUtils.isEmpty(Profiles.child(user).getUserInfo().getImg()));
        } finally {
            blocked.delete();
        }
    }
}
