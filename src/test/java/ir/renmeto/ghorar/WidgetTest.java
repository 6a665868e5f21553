/*
 * Robolectric tests for the home-screen widgets and the two screens a widget can open: the root
 * WidgetActivity and the one under activities. The check helper places widgets through the shadow
 * AppWidgetManager, taps each one, and reads the verse id from the started intent. It then
 * compares that verse's stored text with both the widget and the screen built from the same
 * intent. The screen tests drive the checkbox, share, next and close controls and read the faves
 * column back through verse. setUp turns facorr off, and one test turns it on and expects
 * normalized text.
 */
package ir.renmeto.ghorar;

import static ir.renmeto.ghorar.MainScreenTest.prefs;
import static ir.renmeto.ghorar.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;

import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.PersianTextUtils;
import ir.renmeto.ghorar.adapter.Verse;
import ir.renmeto.ghorar.widget.HadisWidgetBig;
import ir.renmeto.ghorar.widget.HadisWidgetSmall;
import ir.renmeto.ghorar.widget.OldWidgetBig;
import ir.renmeto.ghorar.widget.OldWidgetSmall;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * This single application instance serves the widget manager, the started-activity queue and
     * the broadcast list.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        prefs().edit().putBoolean("facorr", false).commit();
    }

    /**
     * Reads one verse straight from the database with its own short-lived DAO, so each call sees
     * what the code under test last stored. SearchActivityTest and SelectedActivityTest call it
     * too.
     */
    static Verse verse(int id) {
        GhorarDao dao = new GhorarDao(RuntimeEnvironment.getApplication()).open();
        Verse v = dao.getVerse(id);
        dao.close();
        return v;
    }

    /** Places two widgets, then checks that each opens the verse it shows, and what a refresh tap sends. */
    private void check(Class<? extends AppWidgetProvider> provider, int layout, int openView, int refreshView,
                       Class<? extends Activity> opens, String key, boolean arabic) {
        ShadowAppWidgetManager manager = shadowOf(AppWidgetManager.getInstance(app));
        // Two widgets of one provider are placed and checked in turn. The loop keeps the last view
        // for the refresh tap after it.
        int[] ids = manager.createWidgets(provider, layout, 2);
        View last = null;
        for (int id : ids) {
            last = manager.getViewFor(id);
            // The first line must not read "nothing", and the provider's simple name is the
            // failure message.
            assertNotEquals(provider.getSimpleName(), "nothing", text(last, R.id.textView1));
            last.findViewById(openView).performClick();
            // The id sits under key, which is "hadis_id" for the root screen and "hadisId" for the
            // newer one. A missing id reads as -1.
            Intent open = shadowOf(app).getNextStartedActivity();
            assertEquals(opens.getName(), open.getComponent().getClassName());
            Verse shown = verse(open.getIntExtra(key, -1));
            // arabic selects which stored text the first line must hold. Both small providers
            // other than WidgetSmall pass false, so they show Persian.
            assertEquals(provider.getSimpleName(), arabic ? shown.getArText() : shown.getFaText(), text(last, R.id.textView1));
            // Only widget_big is checked for a second line, which must hold the Persian text.
            if (layout == R.layout.widget_big) assertEquals(shown.getFaText(), text(last, R.id.textView2));
            // The screen is built from the very intent the tap sent. The two screens keep their
            // Arabic text under different view ids, updatear and widgetAr.
            View screen = Robolectric.buildActivity(opens, open).setup().get().getWindow().getDecorView();
            assertEquals(shown.getArText(), text(screen, opens == WidgetActivity.class ? R.id.updatear : R.id.widgetAr));
        }
        // A refreshView of 0 skips this step. Otherwise the last broadcast after the click must be
        // an APPWIDGET_UPDATE aimed at this provider's class.
        if (refreshView != 0) {
            last.findViewById(refreshView).performClick();
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            Intent refresh = sent.get(sent.size() - 1);
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, refresh.getAction());
            assertEquals(provider.getName(), refresh.getComponent().getClassName());
        }
    }

    @Test
    public void eachProviderDrawsARandomVerseAndSetsItsTaps() {
        // WidgetBig and WidgetSmall open the root screen with "hadis_id". The other four open the
        // activities screen with "hadisId". The old providers reuse the widget_big and
        // widget_small layouts.
        check(WidgetBig.class, R.layout.widget_big, R.id.imageView1, R.id.wid_big, WidgetActivity.class, "hadis_id", true);
        check(WidgetSmall.class, R.layout.widget_small, R.id.imageView1, R.id.textView1, WidgetActivity.class, "hadis_id", true);
        check(HadisWidgetBig.class, R.layout.hadis_widget_big, R.id.widgetBigLayout, 0,
                ir.renmeto.ghorar.activities.WidgetActivity.class, "hadisId", true);
        check(HadisWidgetSmall.class, R.layout.hadis_widget_small, R.id.widgetSmallLayout, 0,
                ir.renmeto.ghorar.activities.WidgetActivity.class, "hadisId", false);
        check(OldWidgetBig.class, R.layout.widget_big, R.id.imageView1, R.id.wid_big,
                ir.renmeto.ghorar.activities.WidgetActivity.class, "hadisId", true);
        check(OldWidgetSmall.class, R.layout.widget_small, R.id.imageView1, R.id.textView1,
                ir.renmeto.ghorar.activities.WidgetActivity.class, "hadisId", false);
    }

    @Test
    public void oldWidgetSmallDrawsAgainOnABabRow() {
        // Rows from 30 on take a bab row's Persian text, so nearly every draw lands on one.
        new GhorarDao(app).open().close();
        // The table is edited through a raw connection outside the DAO and closed again before
        // check runs, so the widget reads the changed rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GhorarDao.dbPath + "ghdb", null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("UPDATE ghorar_db SET fatext = (SELECT fatext FROM ghorar_db WHERE _id = 1) WHERE _id >= 30");
        db.close();
        // No refresh tap is checked here. The widget must still show text other than "nothing"
        // that matches the Persian text of the verse its tap opens.
        check(OldWidgetSmall.class, R.layout.widget_small, R.id.imageView1, 0,
                ir.renmeto.ghorar.activities.WidgetActivity.class, "hadisId", false);
    }

    @Test
    public void theRootWidgetScreenShowsAndStoresTheVerse() {
        // Opened with hadis_id 1500, the screen shows the Arabic line and a "bab - translation"
        // line, and hides the next button.
        WidgetActivity a = Robolectric.buildActivity(WidgetActivity.class,
                new Intent(app, WidgetActivity.class).putExtra("hadis_id", 1500)).setup().get();
        assertEquals("قال: هذا نص الحديث 1500 والصبر مفتاح الفرج", text(a.getWindow().getDecorView(), R.id.updatear));
        assertEquals("العقل - خرد", text(a.getWindow().getDecorView(), R.id.updatebab));
        assertEquals(View.GONE, a.findViewById(R.id.nextButton).getVisibility());
        CheckBox box = a.findViewById(R.id.checkBox1);
        assertFalse(box.isChecked());
        box.performClick();
        // With facorr off, this screen's notices match the raw strings, unlike the search screen,
        // whose toast is compared in normalized form.
        assertEquals(a.getString(R.string.sel_notice), ShadowToast.getTextOfLatestToast());
        assertEquals("1", verse(1500).getFaves());
        box.performClick();
        assertEquals(a.getString(R.string.sel_notice_not), ShadowToast.getTextOfLatestToast());
        assertEquals("0", verse(1500).getFaves());

        a.findViewById(R.id.imageView2).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals("text/plain", send.getType());
        // The share is text/plain and holds the Arabic and Persian lines joined by one newline,
        // with no header or app name.
        assertEquals("قال: هذا نص الحديث 1500 والصبر مفتاح الفرج\nگفت: این متن حدیث 1500 است، و شکیبایی کلید گشایش است",
                send.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.imageView3).performClick();
        // The close icon must both finish this screen and start SplashActivity.
        assertTrue(a.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRootWidgetScreenShowsTheStoredStateShaped() {
        // facorr is turned on before the screen opens, so the bab line and the shared text are
        // expected in PersianTextUtils.normalize form. Verse 20 is stored as a favorite first, so
        // the box opens checked.
        prefs().edit().putBoolean("facorr", true).commit();
        GhorarDao dao = new GhorarDao(app).open();
        dao.updateFaves(20, "1");
        dao.close();
        WidgetActivity a = Robolectric.buildActivity(WidgetActivity.class,
                new Intent(app, WidgetActivity.class).putExtra("hadis_id", 20)).setup().get();
        assertTrue(((CheckBox) a.findViewById(R.id.checkBox1)).isChecked());
        assertEquals(PersianTextUtils.normalize("العلم - دانش"), text(a.getWindow().getDecorView(), R.id.updatebab));
        a.findViewById(R.id.imageView2).performClick();
        assertEquals(PersianTextUtils.normalize(verse(20).getArText() + "\n" + verse(20).getFaText()),
                shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theNewerWidgetScreenShowsStoresAndChangesTheVerse() {
        // The newer screen reads hadisId and shows the Arabic, Persian and bab lines separately,
        // with the next button visible.
        ir.renmeto.ghorar.activities.WidgetActivity a = Robolectric.buildActivity(ir.renmeto.ghorar.activities.WidgetActivity.class,
                new Intent(app, ir.renmeto.ghorar.activities.WidgetActivity.class).putExtra("hadisId", 5000)).setup().get();
        View screen = a.getWindow().getDecorView();
        assertEquals("قال: هذا نص الحديث 5000 والعلم النور", text(screen, R.id.widgetAr));
        assertEquals("گفت: این متن حدیث 5000 است، و دانش روشنایی است", text(screen, R.id.widgetFa));
        assertEquals("الصدق - راستی", text(screen, R.id.widgetBab));
        assertEquals(View.VISIBLE, a.findViewById(R.id.nextButton).getVisibility());
        CheckBox box = a.findViewById(R.id.checkBox1);
        assertFalse(box.isChecked());
        box.performClick();
        // This screen reports the change in a Snackbar rather than a toast. idle(0) lets the
        // Snackbar be laid out before its text is read.
        MainScreenTest.idle(0);
        assertEquals(a.getString(R.string.sel_notice), text(screen, com.google.android.material.R.id.snackbar_text));
        assertEquals("1", verse(5000).getFaves());
        box.performClick();
        assertEquals("0", verse(5000).getFaves());

        a.findViewById(R.id.imageView2).performClick();
        // Unlike the root screen, the shared text here ends with a trailing newline.
        assertEquals(verse(5000).getArText() + "\n" + verse(5000).getFaText() + "\n",
                shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.nextButton).performClick();
        // Tapping next must replace verse 5000 with a different verse.
        assertNotEquals("قال: هذا نص الحديث 5000 والعلم النور", text(screen, R.id.widgetAr));
        a.findViewById(R.id.imageView3).performClick();
        assertTrue(a.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNewerWidgetScreenOpenedBareShowsAVerseOnChange() {
        // Built with no extra. After next is tapped, the Arabic line must not be empty.
        ir.renmeto.ghorar.activities.WidgetActivity a = Robolectric.buildActivity(ir.renmeto.ghorar.activities.WidgetActivity.class).setup().get();
        a.findViewById(R.id.nextButton).performClick();
        assertNotEquals("", text(a.getWindow().getDecorView(), R.id.widgetAr));
    }
}
