/*
 * Starts the web page screen with url_h5 and title_h5 extras. It checks that the title bar shows
 * the given title and that the WebView was asked to load exactly that URL. Because the shadow
 * WebView does not render, the page is fetched separately with URL.openStream to check its text. A
 * back tap then finishes the screen without starting another.
 */
package ralbevel.myhome.views.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import ralbevel.myhome.R;
import ralbevel.myhome.TestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

    @Test
    public void showsThePageWithItsTitleAndBackLeaves() throws Exception {
        // TestSupport.server() returns the base the page path is appended to.
        String url = TestSupport.server() + "mobile/page/activity.do?id=2004";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5Activity.class)
                .putExtra("url_h5", url).putExtra("title_h5", "公益活动");
        H5Activity page = Robolectric.buildActivity(H5Activity.class, intent).setup().get();
        assertEquals("公益活动", ((TextView) page.findViewById(R.id.textView_title)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView_h5)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("山区儿童美术课堂"));
        }

        page.findViewById(R.id.imageView_back).performClick();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
