package ralbevel.myhome;

import android.widget.ProgressBar;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * An indeterminate spinner (the loading dialog's, a list's load-more footer) asks for a new frame
 * on every frame, and Robolectric runs frames at once while the clock stands, so one idle() (that
 * ActivityController.setup() runs too) would not return while a spinner shows. Here it stands still.
 */
@Implements(ProgressBar.class)
public class StillProgressBar extends ShadowView {
    @Implementation
    protected void startAnimation() {
    }
}
