/*
 * Runs the app from its launch intent and prints each step instead of asserting it. It names the
 * launcher's activity, lets two seconds pass on the paused main looper, and follows whatever the
 * splash started into the main screen. It accepts the first-use dialog when one is showing, waits
 * until the bab list has an adapter, and prints one line per row.
 */
package ir.renmeto.ghorar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the launcher does, in Robolectric, and prints what the main screen lists.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This is only printed. The splash is built below regardless of which class the launcher
        // names.
        Class<?> first = Class.forName(launch.getComponent().getClassName());
        System.out.println("launcher starts " + first.getSimpleName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advancing the main looper by two seconds lets the splash's delayed start run.
        // getNextStartedActivity is expected to return that intent before it is read below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("after 2 s it opens " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The dialog appears only on first use. Clicking OK and idling lets its click handling
        // finish before the list is read.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("first use asks: " + main.getString(R.string.fa_selection) + "; OK");
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The adapter is set asynchronously, so the loop alternates short sleeps with draining the
        // main looper until one appears.
        while (main.listView.getAdapter() == null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ListAdapter babs = main.listView.getAdapter();
        // Each row is built without a recycled view and printed as button1, textView1, textView2
        // and button2, with fixed separators.
        for (int i = 0; i < babs.getCount(); i++) {
            View row = babs.getView(i, null, main.listView);
            System.out.println(((TextView) row.findViewById(R.id.button1)).getText() + ". "
                    + ((TextView) row.findViewById(R.id.textView1)).getText() + " - "
                    + ((TextView) row.findViewById(R.id.textView2)).getText() + " ("
                    + ((TextView) row.findViewById(R.id.button2)).getText() + ")");
        }
    }
}
