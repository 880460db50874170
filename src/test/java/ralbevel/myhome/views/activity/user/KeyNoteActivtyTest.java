/*
 * Checks the questionnaire screen for a user who has already filled it in. Tapping that entry only
 * shows a toast and starts nothing. Three other entries and the rules link each start H5Activity
 * with a url and a title. The items table pairs each view id with its expected base url and title.
 */
package ralbevel.myhome.views.activity.user;

import android.content.Intent;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;
import ralbevel.myhome.constant.UrlConst;
import ralbevel.myhome.views.activity.H5Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyNoteActivtyTest {
    @BeforeClass
    public static void server() {
        TestSupport.server();
    }

    @Test
    public void aFilledQuestionnaireIsToldTheOthersAndTheRulesOpenTheirPages() {
        TestSupport.login("13800000001");
        KeyNoteActivty a = Robolectric.buildActivity(KeyNoteActivty.class).setup().get();
        a.findViewById(R.id.won_lr).performClick();
        TestSupport.waitFor(() -> ShadowToast.showedToast("您已填写过该问卷"));
        // No activity may start once the already-filled toast has shown.
        assertNull(shadowOf(a).getNextStartedActivity());
        Object[][] items = {{R.id.win_lr, UrlConst.H5_WANTTODECORATE, "我要装修"},
                {R.id.seale_lr, UrlConst.H5_WANTBUYHOUSE, "我要买房"}, {R.id.seale_yt, UrlConst.H5_MYBALCONY, "我的阳台"}};
        for (Object[] item : items) {
            a.findViewById((Integer) item[0]).performClick();
            // A one-element array lets the lambda keep the intent it found, since a lambda cannot
            // assign a local variable.
            Intent[] page = new Intent[1];
            TestSupport.waitFor(() -> (page[0] = shadowOf(a).getNextStartedActivity()) != null);
            assertEquals(H5Activity.class.getName(), page[0].getComponent().getClassName());
            // The url has user.id=1 and an empty invitation code appended as query parameters.
            assertEquals(item[1] + "?user.id=1&user.userInfo.invitationCode=", page[0].getStringExtra("url_h5"));
            assertEquals(item[2], page[0].getStringExtra("title_h5"));
        }
        a.findViewById(R.id.tv_questionnaire_rules).performClick();
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals(UrlConst.H5_QUESTION_RULES, rules.getStringExtra("url_h5"));
        assertEquals("积分规则", rules.getStringExtra("title_h5"));
    }
}
