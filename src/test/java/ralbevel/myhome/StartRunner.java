/*
 * Drives the app from its launcher activity to the main screen and prints what each screen shows.
 * Each activity is built and set up with Robolectric. After each step, run lets the main looper
 * and background work move on, and then show walks the visible view tree. Up to six steps follow
 * the activities that get started, passing the guide by jumping to its last page and tapping its
 * button. Then each of the four tabs is tapped, and its fragment's view is printed with any
 * activity the tab starts.
 */
package ralbevel.myhome;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import ralbevel.myhome.views.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): Robolectric is the host. It launches the manifest's launcher activity against
 * the running API server replacement (-Dmyhome.service_url), starts each activity the app starts,
 * runs the main looper, and prints what each screen shows. The user's part is a tap on the guide's
 * last page and on each tab.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that resolves for this package's MAIN/LAUNCHER intent; get(0)
        // throws if none is declared.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Setting the class name makes the intent explicit, so launch can load the activity class
        // from it.
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = launch(launcher);
        // At most six screens are passed through; if MainActivity is not reached by then, the cast
        // below throws ClassCastException.
        for (int step = 0; step < 6 && !(activity instanceof MainActivity); step++) {
            run(3000);
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            ViewPager guide = activity.findViewById(R.id.viewPager_welcome);
            // The pager is moved to its last page before that page's button is clicked; an
            // activity already finishing is left alone.
            if (guide != null && !activity.isFinishing()) {
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                activity.findViewById(R.id.button_item_lastpager).performClick();
            }
            // getNextStartedActivity consumes the recorded intent, so each started activity is
            // launched once; when there is none, the same activity is shown again in the next
            // step.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = launch(next);
            }
        }
        MainActivity main = (MainActivity) activity;
        int[] tabs = {R.id.layout_main_0, R.id.layout_main_1, R.id.layout_main_2, R.id.layout_main_3};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            run(3000);
            // Tab i is paired with fragmentList entry i, so the order of the tab ids must match
            // that list.
            Fragment tab = main.fragmentList.get(i);
            show("MainActivity tab " + i + " " + tab.getClass().getSimpleName(), tab.getView());
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) {
                System.out.println("  -> starts " + next.getComponent().getShortClassName());
            }
        }
    }

    private static Activity launch(Intent intent) throws Exception {
        // asSubclass throws ClassCastException if the class is not an Activity; setup() runs it
        // through create, start and resume.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's requests come back and its timers run. */
    private static void run(long millis) throws InterruptedException {
        // Each 100 ms of looper time is paired with 50 ms of real sleep, so run(3000) moves the
        // looper clock 3 s in 30 rounds that take about 1.5 s of wall time, giving other threads
        // time to post their results.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void show(String title, View root) {
        System.out.println("== " + title);
        StringBuilder out = new StringBuilder();
        collect(root, out);
        System.out.println(out.toString().trim());
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and all their children are left out, since isShown is false whenever any
        // ancestor is not visible.
        if (view == null || !view.isShown()) {
            return;
        }
        // A view may match several of the checks below, and each match adds its own line; newlines
        // in text become spaces, so each entry stays on one line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            // Pages are numbered from 1, e.g. current item 0 of 3 pages prints "[page 1 of 3]".
            out.append("  [page ").append(((ViewPager) view).getCurrentItem() + 1).append(" of ")
                    .append(((ViewPager) view).getAdapter().getCount()).append("]\n");
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("  [picture").append(view.hasOnClickListeners() ? ", tap opens a page" : "").append("]\n");
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            out.append("  [list of ").append(((AdapterView<?>) view).getAdapter().getCount()).append(" items]\n");
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            out.append("  [list of ").append(((RecyclerView) view).getAdapter().getItemCount()).append(" items]\n");
        }
        // Children are visited depth-first in child order, which sets the printed order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
