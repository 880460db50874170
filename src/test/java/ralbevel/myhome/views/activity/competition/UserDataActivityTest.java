package ralbevel.myhome.views.activity.competition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class UserDataActivityTest {
    @Test
    public void opens() {
        assertFalse(Robolectric.buildActivity(UserDataActivity.class).setup().get().isFinishing());
    }
}
