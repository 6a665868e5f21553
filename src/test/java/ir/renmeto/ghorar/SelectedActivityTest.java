/*
 * Robolectric tests for the favorites screen. Each test marks verses as favorites directly in the
 * database through favor, then builds the activity and checks its grouped list, help views,
 * checkbox or share icon. The database is the only state the helper and the activity share, so
 * favor has to run before open for the screen to list those verses. setUp runs async tasks inline
 * and turns facorr off, as the search tests do.
 */
package ir.renmeto.ghorar;

import static ir.renmeto.ghorar.MainScreenTest.prefs;
import static ir.renmeto.ghorar.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectedActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs().edit().putBoolean("facorr", false).commit();
    }

    /**
     * Opens a GhorarDao on the application, writes faves "1" for each id in turn, and closes it.
     * With no ids, nothing is written.
     */
    static void favor(int... ids) {
        GhorarDao dao = new GhorarDao(RuntimeEnvironment.getApplication()).open();
        for (int id : ids) dao.updateFaves(id, "1");
        dao.close();
    }

    private SelectedActivity open() {
        return Robolectric.buildActivity(SelectedActivity.class).setup().get();
    }

    /**
     * Verses 3000, 10 and 11 fall into two babs. The bab holding two of them comes first, with
     * count 2. Child 1 of that group is verse 11, numbered 2. With favorites present, both help
     * views are hidden.
     */
    @Test
    public void listsTheFavoritesGroupedByBab() {
        favor(3000, 10, 11);
        SelectedActivity a = open();
        assertEquals(View.GONE, a.helpText.getVisibility());
        assertEquals(View.GONE, a.helpImage.getVisibility());
        assertEquals(2, a.adapter.getGroupCount());
        View first = a.adapter.getGroupView(0, false, null, a.favoritesList);
        assertEquals("العلم", text(first, R.id.textView1q));
        assertEquals("دانش", text(first, R.id.textView2q));
        assertEquals("2", text(first, R.id.button1q));
        assertEquals("الحلم", text(a.adapter.getGroupView(1, false, null, a.favoritesList), R.id.textView1q));
        View verse = a.adapter.getChildView(0, 1, false, null, a.favoritesList);
        assertEquals("2", text(verse, R.id.button1));
        assertTrue(text(verse, R.id.textView2).startsWith("قال: هذا نص الحديث 11"));

        // As on the search screen, expanding group 1 after group 0 must collapse group 0.
        a.favoritesList.expandGroup(0);
        a.favoritesList.expandGroup(1);
        assertFalse(a.favoritesList.isGroupExpanded(0));
        assertTrue(a.favoritesList.isGroupExpanded(1));
    }

    /**
     * With nothing stored as a favorite, the help text and image show and the adapter has no
     * groups.
     */
    @Test
    public void withoutFavoritesTheHelpShows() {
        SelectedActivity a = open();
        assertEquals(View.VISIBLE, a.helpText.getVisibility());
        assertEquals(View.VISIBLE, a.helpImage.getVisibility());
        assertEquals(0, a.adapter.getGroupCount());
    }

    /**
     * Verse 1500 opens checked. The first click clears it, shows the normalized removal notice and
     * stores "0". The same box view is clicked again and must store "1", so it keeps working after
     * a change.
     */
    @Test
    public void uncheckingAndCheckingStoresTheFavorite() {
        favor(1500);
        SelectedActivity a = open();
        CheckBox box = a.adapter.getChildView(0, 0, false, null, a.favoritesList).findViewById(R.id.selected);
        assertTrue(box.isChecked());
        box.performClick();
        assertEquals(PersianTextUtils.normalize(a.getString(R.string.sel_notice_not)), ShadowToast.getTextOfLatestToast());
        assertEquals("0", WidgetTest.verse(1500).getFaves());
        box.performClick();
        assertEquals("1", WidgetTest.verse(1500).getFaves());
    }

    @Test
    public void theShareIconSendsTheVerse() {
        // Verse 20 is the only favorite, so it is group 0, child 0. Its share text has the same
        // layout as on the search screen.
        favor(20);
        SelectedActivity a = open();
        a.adapter.getChildView(0, 0, false, null, a.favoritesList).findViewById(R.id.sharing).performClick();
        assertEquals(a.getString(R.string.naghl) + "\nقال: هذا نص الحديث 20 والعلم النور\nگفت: این متن حدیث 20 است، و دانش روشنایی است\n\n"
                + a.getString(R.string.app_name), MainScreenTest.sharedText(a));
    }
}
