/*
 * Checks the certification screen's role pager with Robolectric. After setup and an idle main
 * looper, the card beside the current one must have a width and be scaled to 0.8. The apply button
 * must open the form for whichever card is current. A private helper clicks the button and
 * compares the next started activity's class name with the expected form.
 */
package ralbevel.myhome.views.activity.user;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralbevel.myhome.R;
import ralbevel.myhome.views.activity.applycertification.AddAuthorInfoActivity;
import ralbevel.myhome.views.activity.applycertification.AddTeacherInfoActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ralbevel.myhome.views.activity.user.usercenter.FreshUsers.text;

@RunWith(RobolectricTestRunner.class)
public class ApplyCertificationActivityTest {

    /**
     * Reads the started intent right after the click, so the click must start the activity
     * synchronously; getNextStartedActivity also removes that intent from the queue, so each call
     * checks a new one.
     */
    private static void assertApplyOpens(ApplyCertificationActivity a, Class<?> form) {
        a.findViewById(R.id.btn_applay).performClick();
        assertEquals(form.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rolePagerOpensTheChosenForm() {
        ApplyCertificationActivity a = Robolectric.buildActivity(ApplyCertificationActivity.class).setup().get();
        // Lets work posted during setup run before the card's width and scale are read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
        // the card beside the current one is shrunk
        View teacherCard = pager.getChildAt(1);
        assertTrue(teacherCard.getWidth() > 0);
        assertEquals(0.8f, teacherCard.getScaleX(), 0.001f);
        assertApplyOpens(a, AddAuthorInfoActivity.class);

        // Switching to the second card and idling again makes it current, so the button text and
        // the form it opens must change with it.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("老师", text(a, R.id.btn_applay));
        assertApplyOpens(a, AddTeacherInfoActivity.class);
    }
}
