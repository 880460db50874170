/*
 * Checks that the finalist intro screen shows only on the first visit. The first run waits for a
 * tap on tv_goto_finalist, then starts FinalistsActivity, finishes, and stores "false" under
 * IS_FIRST_GOTO_FINALIST. A second run has no button and forwards to the ranking at once,
 * finishing during setup.
 */
package ralbevel.myhome.views.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralbevel.myhome.R;
import ralbevel.myhome.base.LApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalistWelcomeActivityTest {

    @Test
    public void introIsShownOnceThenTheRankingOpensDirectly() {
        FinalistWelcomeActivity intro = Robolectric.buildActivity(FinalistWelcomeActivity.class).setup().get();
        assertFalse(intro.isFinishing());
        assertNull(shadowOf(intro).getNextStartedActivity());
        intro.findViewById(R.id.tv_goto_finalist).performClick();
        assertEquals(FinalistsActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
        assertEquals("false", LApplication.get("IS_FIRST_GOTO_FINALIST"));

        // The second half reads the flag stored by the first run in LApplication, so the two
        // halves must stay in this order.
        FinalistWelcomeActivity again = Robolectric.buildActivity(FinalistWelcomeActivity.class).setup().get();
        assertNull(again.findViewById(R.id.tv_goto_finalist));
        assertEquals(FinalistsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
