/*
 * Robolectric tests of the first screens: the splash delay, the first-use text-mode dialog, search
 * and its clear icon, opening a bab, the options menu (about, settings, favorites, search and
 * exit), the double-back exit and Persian shaping. The static helpers prefs, idle, text and
 * sharedText are shared with the other test classes. idle moves the paused main looper's clock
 * forward, so posted delays fire at their set times.
 */
package ir.renmeto.ghorar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.PersianTextUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The default shared preferences of the test application, the same store that Prefs opens.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Moves the paused main looper forward by millis and runs each task posted for that span.
     * idle(0) runs only what is already due.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Returns, as a String, the text of the TextView with this id inside a row or window view.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text that the activity last shared through a chooser, as plain text. */
    static String sharedText(android.app.Activity a) {
        // Takes the next started intent, so each call uses up one start. That intent must be a
        // chooser with a text/plain send intent inside it.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Before
    public void setUp() {
        // AsyncTasks run their background work at once, so each screen has loaded when it shows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // first_use true marks the text-mode question as already answered, so most tests reach the
        // list at once.
        prefs().edit().putBoolean("first_use", true).commit();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void splashOpensTheListOfBabsAfterItsDelay() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1900 ms the 2000 ms delay has not yet passed, so nothing has started. Another 200 ms
        // brings the clock to 2100, and the main screen starts while the splash finishes.
        idle(1900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(200);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity a = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The intent from the splash opens a main screen that shows its content and all 8 babs.
        // Row 1 is bab 2, العقل, with 1444 verses.
        assertEquals(View.VISIBLE, a.contentLayout.getVisibility());
        assertEquals(8, a.listView.getAdapter().getCount());
        View row = a.listView.getAdapter().getView(1, null, a.listView);
        assertEquals("2", text(row, R.id.button1));
        assertEquals("1444", text(row, R.id.button2));
        assertEquals("العقل", text(row, R.id.textView1));
        assertEquals("خرد", text(row, R.id.textView2));
    }

    @Test
    public void firstUseAsksForTheTextModeThenLoads() {
        // With no preferences stored, the main screen first asks for the text mode and builds no
        // list until the question is answered.
        prefs().edit().clear().commit();
        MainActivity a = main();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(a.listView);
        // Choosing item 1 and confirming stores facorr as true and writes first_use too.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(prefs().getBoolean("facorr", false));
        assertTrue(prefs().getBoolean("first_use", false));
        assertEquals(8, a.listView.getAdapter().getCount());
        // With facorr on, the search hint goes through PersianTextUtils.normalize.
        assertEquals(PersianTextUtils.normalize(a.getString(R.string.search_hint)), a.searchBox.getHint().toString());
    }

    @Test
    public void typingFiltersAndTheClearIconShowsAllAgain() {
        MainActivity a = main();
        // The filter runs on each text change. خرد matches only bab 2, الع matches two babs'
        // Arabic names, and an empty box shows all 8 again.
        a.searchBox.setText("خرد");
        assertEquals(1, a.listView.getAdapter().getCount());
        assertEquals("2", ((Bab) a.listView.getAdapter().getItem(0)).getId());
        a.searchBox.setText("الع");
        assertEquals(2, a.listView.getAdapter().getCount());
        a.searchBox.setText("");
        assertEquals(8, a.listView.getAdapter().getCount());

        a.searchBox.setText("خرد");
        EditText box = a.searchBox;
        // The listener is read from the box's shadow, so its onTouch can be called with made-up
        // events.
        View.OnTouchListener clear = shadowOf(box).getOnTouchListener();
        // A touch released past the icon, or one not yet released, is left to the box.
        assertFalse(clear.onTouch(box, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, box.getCompoundPaddingLeft() + 5, 5, 0)));
        assertFalse(clear.onTouch(box, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 5, 0)));
        assertEquals("خرد", box.getText().toString());
        // An x of 2 lies within the left compound padding, where the icon sits. A release there
        // empties the box, and the watcher then lists all 8 babs again.
        assertTrue(clear.onTouch(box, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 5, 0)));
        assertEquals("", box.getText().toString());
        assertEquals(8, a.listView.getAdapter().getCount());
    }

    @Test
    public void tappingABabOpensItsVerses() {
        MainActivity a = main();
        // After filtering by دنیا, the single row at position 0 is bab 6, so the started intent
        // carries babID 6 as a String.
        a.searchBox.setText("دنیا");
        a.listView.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BabEnterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6", next.getStringExtra("babID"));
    }

    @Test
    public void menuOpensAboutSettingsFavoritesSearchAndExit() {
        MainActivity a = main();
        // item2 opens the about dialog. Each of its three buttons opens a dialog with the matching
        // ab_text string.
        shadowOf(a).clickMenuItem(R.id.item2);
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.about_but2), text(about.getWindow().getDecorView(), R.id.button2));
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
        int[] texts = {R.string.ab_text1, R.string.ab_text2, R.string.ab_text3};
        for (int i = 0; i < 3; i++) {
            about.findViewById(buttons[i]).performClick();
            assertEquals(a.getString(texts[i]), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.textView1));
        }

        shadowOf(a).clickMenuItem(R.id.item4);
        Intent settings = shadowOf(a).getNextStartedActivity();
        // The settings screen, built from the started intent, writes its facorr check box straight
        // to the default preferences.
        PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class, settings).setup().get();
        CheckBoxPreference box = (CheckBoxPreference) p.findPreference("facorr");
        box.setChecked(true);
        assertTrue(prefs().getBoolean("facorr", false));

        shadowOf(a).clickMenuItem(R.id.item1);
        assertEquals(SelectedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.item5);
        assertEquals(SearchActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // item3 finishes the main screen and starts ExitDActivity. Idling in two steps shows that
        // the exit screen finishes between 1900 and 2100 ms later.
        shadowOf(a).clickMenuItem(R.id.item3);
        assertTrue(a.isFinishing());
        Intent exit = shadowOf(a).getNextStartedActivity();
        assertEquals(ExitDActivity.class.getName(), exit.getComponent().getClassName());
        ExitDActivity e = Robolectric.buildActivity(ExitDActivity.class, exit).setup().get();
        idle(1900);
        assertFalse(e.isFinishing());
        idle(200);
        assertTrue(e.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity a = main();
        // The first back press only shows the exit_alert toast.
        a.onBackPressed();
        assertEquals(a.getString(R.string.exit_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After 2100 ms the first press has lapsed, so this press counts as a new first one: it
        // neither finishes the screen nor starts anything.
        idle(2100);
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        // This press comes 1000 ms after the previous one, within two seconds, so the screen
        // finishes and starts the exit screen.
        idle(1000);
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(ExitDActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void persianCorrectionShapesTheNames() {
        // With facorr true, the list shows names run through PersianTextUtils.normalize.
        prefs().edit().putBoolean("facorr", true).commit();
        MainActivity a = main();
        String shaped = text(a.listView.getAdapter().getView(0, null, a.listView), R.id.textView1);
        assertEquals(PersianTextUtils.normalize("العلم"), shaped);
        assertNotEquals("العلم", shaped);
        // Every shaped char must lie in the FE70 to FEFF range. The hex string names a char that
        // fails.
        for (char c : shaped.toCharArray()) assertTrue(Integer.toHexString(c), c >= 0xFE70 && c <= 0xFEFF);
        // Persian yeh becomes Arabic yeh before shaping; text with no Arabic letters stays.
        assertEquals("\uFEF3\uFEEA", PersianTextUtils.normalize("یه"));
        // The Arabic comma and semicolon become their ASCII forms, while digits and Latin letters
        // stay as they are.
        assertEquals("12, ab;", PersianTextUtils.normalize("12، ab؛"));
        // پ چ ژ ک گ get their own forms by their neighbours; ژ joins on its right side only.
        String[][] persian = {
                {"کتاب گل پدر", "\uFB90\uFE98\uFE8E\uFE8F \uFB94\uFEDE \uFB58\uFEAA\uFEAD"},
                {"چیز ژاله", "\uFB7C\uFEF4\uFEB0 \uFB8A\uFE8D\uFEDF\uFEEA"},
                {"مژده", "\uFEE3\uFB8B\uFEA9\uFEE9"},
                {"العلم", "\uFE8D\uFEDF\uFECC\uFEE0\uFEE2"}};
        // Each pair must hold for both normalize and Tools.fa, so the two give the same shaped
        // output.
        for (String[] p : persian) {
            assertEquals(p[1], PersianTextUtils.normalize(p[0]));
            assertEquals(p[1], Tools.fa(p[0]));
        }
    }
}
