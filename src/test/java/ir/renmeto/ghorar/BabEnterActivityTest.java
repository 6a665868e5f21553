/*
 * Robolectric tests of the bab screen that a tap on a main-list row opens. They cover its header
 * and verse rows, favoriting a verse through its check box, sharing, the long-press SMS menu and
 * the favorites menu item. Each test opens the bab through MainActivity, so the started intent
 * carries what a real tap would. AsyncTasks run inline, so the lists are loaded by the time the
 * screen shows.
 */
package ir.renmeto.ghorar;

import static ir.renmeto.ghorar.MainScreenTest.idle;
import static ir.renmeto.ghorar.MainScreenTest.prefs;
import static ir.renmeto.ghorar.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.PersianTextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BabEnterActivityTest {

    @Before
    public void setUp() {
        // AsyncTask work runs on the calling thread, so each screen's data is loaded by the end of
        // setup() and the assertions need no idling.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // first_use true skips the text-mode question on the main screen. facorr false keeps the
        // texts unshaped, so they compare with plain strings.
        prefs().edit().putBoolean("first_use", true).putBoolean("facorr", false).commit();
    }

    /** Opens the bab at the given position of the main list, as a tap does. */
    static BabEnterActivity open(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A click by position with no row view fires the list's item-click listener, which starts
        // BabEnterActivity for that bab.
        main.listView.performItemClick(null, position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(BabEnterActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheBabAndItsVersesInOrder() {
        // Position 1 is the second bab, العقل. Its header shows 1444, the same count of verse rows
        // the adapter holds.
        BabEnterActivity a = open(1);
        assertEquals("العقل", ((android.widget.TextView) a.findViewById(R.id.textViewar)).getText().toString());
        assertEquals("خرد", ((android.widget.TextView) a.findViewById(R.id.textViewfa)).getText().toString());
        assertEquals("1444", ((android.widget.TextView) a.findViewById(R.id.button1upr)).getText().toString());
        assertEquals(1444, a.adapter.getCount());
        View first = a.adapter.getView(0, null, a.listView);
        assertEquals("1", text(first, R.id.button1));
        // The first row's text ends in 1453 while its shown number is 1, and the next row shows 2.
        // The shown number counts rows from 1 and is separate from the number inside the verse
        // text.
        assertEquals("قال: هذا نص الحديث 1453", text(first, R.id.textView2));
        assertEquals("گفت: این متن حدیث 1453 است", text(first, R.id.textView1));
        assertEquals("2", text(a.adapter.getView(1, null, a.listView), R.id.button1));
    }

    @Test
    public void checkingAVerseStoresItAsFavorite() {
        BabEnterActivity a = open(0);
        // Row 1 of the first bab is verse 9, as the favorite check below and the SMS bodies in
        // another test confirm.
        CheckBox box = a.adapter.getView(1, null, a.listView).findViewById(R.id.selected);
        assertFalse(box.isChecked());
        box.performClick();
        assertEquals(PersianTextUtils.normalize(a.getString(R.string.sel_notice)), ShadowToast.getTextOfLatestToast());
        // The check is written to the database, so a fresh DAO sees verse 9 as the single
        // favorite.
        GhorarDao dao = new GhorarDao(a).open();
        assertTrue(dao.isFavorite(9));
        assertEquals(1, dao.getFavorites().size());
        dao.close();

        // Reopening the bab rebuilds its rows from the database, so the box comes back checked.
        // Clicking it again unfavors the verse, and its faves count returns to 0.
        BabEnterActivity again = open(0);
        CheckBox reopened = again.adapter.getView(1, null, again.listView).findViewById(R.id.selected);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        assertEquals(PersianTextUtils.normalize(a.getString(R.string.sel_notice_not)), ShadowToast.getTextOfLatestToast());
        assertEquals("0", WidgetTest.verse(9).getFaves());
    }

    @Test
    public void theShareIconSendsTheVerseThroughAChooser() {
        BabEnterActivity a = open(0);
        // The shared text is the naghl header, the Persian line, the Arabic line, a blank line and
        // the app name, sent through a chooser.
        a.adapter.getView(0, null, a.listView).findViewById(R.id.sharing).performClick();
        assertEquals(a.getString(R.string.naghl) + "\nگفت: این متن حدیث 0 است\nقال: هذا نص الحديث 0\n\n"
                + a.getString(R.string.app_name), MainScreenTest.sharedText(a));
    }

    @Test
    public void aLongPressOffersTheThreeSmsItems() {
        BabEnterActivity a = open(0);
        // Item 0 sends the Arabic text, item 1 the Persian text and item 2 both, Arabic first.
        String[] bodies = {"قال: هذا نص الحديث 9", "گفت: این متن حدیث 9 است",
                "قال: هذا نص الحديث 9\nگفت: این متن حدیث 9 است"};
        for (int item = 0; item < 3; item++) {
            // getChildAt finds a row because setup() laid the list out, and child 1 is verse 9's
            // row. The menu is opened anew for each item.
            a.listView.getChildAt(1).performLongClick();
            // idle(0) runs the queued main-looper work, so the dialog is showing before it is
            // read.
            idle(0);
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(3, menu.getListView().getAdapter().getCount());
            shadowOf(menu).clickOnItem(item);
            Intent sms = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, sms.getAction());
            assertEquals(a.getString(R.string.naghl) + "\n" + bodies[item] + "\n\n" + a.getString(R.string.app_name),
                    sms.getStringExtra("sms_body"));
        }
    }

    @Test
    public void theMenuOpensTheFavorites() {
        BabEnterActivity a = open(0);
        // item1 of this screen's options menu starts SelectedActivity, the same favorites screen
        // that the main menu opens.
        shadowOf(a).clickMenuItem(R.id.item1);
        assertEquals(SelectedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
