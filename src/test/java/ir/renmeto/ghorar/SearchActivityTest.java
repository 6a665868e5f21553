/*
 * Robolectric tests for the search screen. Each test builds the activity, types a word, submits it
 * through the keyboard's done action, and then inspects the expandable results adapter, the latest
 * toast, the stored favorite flag or the share text. The search helper holds no state of its own.
 * Favorites written through a result's checkbox are read back from the database with WidgetTest's
 * verse helper, and shared text is read with MainScreenTest's helper.
 */
package ir.renmeto.ghorar;

import static ir.renmeto.ghorar.MainScreenTest.idle;
import static ir.renmeto.ghorar.MainScreenTest.prefs;
import static ir.renmeto.ghorar.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import ir.renmeto.ghorar.adapter.PersianTextUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Running async tasks on the calling thread makes a search complete within the test. Setting
     * facorr to false before every test fixes the preference the expected strings below are
     * written against.
     */
    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        prefs().edit().putBoolean("facorr", false).commit();
    }

    /**
     * Returns an activity whose search for word has finished. The bar must be visible right after
     * the done action and gone only after idle(0) drains the main looper. A search that never
     * shows progress, or never delivers its result, therefore fails here rather than in the
     * calling test.
     */
    static SearchActivity search(String word) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        a.searchBox.setText(word);
        a.searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        idle(0);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        return a;
    }

    /**
     * The word appears in two babs, so there are two groups. Group 1's count button reads 1. Its
     * first verse gets a red span covering exactly the searched word.
     */
    @Test
    public void aWordFoundInTwoBabsListsTwoGroups() {
        SearchActivity a = search("النور");
        assertEquals(2, a.adapter.getGroupCount());
        View group = a.adapter.getGroupView(1, false, null, a.resultsList);
        assertEquals("الصدق", text(group, R.id.textView1q));
        assertEquals("راستی", text(group, R.id.textView2q));
        assertEquals("1", text(group, R.id.button1q));
        View verse = a.adapter.getChildView(0, 0, false, null, a.resultsList);
        assertEquals("1", text(verse, R.id.button1));
        Spanned arabic = (Spanned) ((TextView) verse.findViewById(R.id.textView2)).getText();
        assertEquals("قال: هذا نص الحديث 20 والعلم النور", arabic.toString());
        // Only the first ForegroundColorSpan is checked, and its bounds must match the word
        // itself, not the whole line.
        ForegroundColorSpan red = arabic.getSpans(0, arabic.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        assertEquals("النور", arabic.subSequence(arabic.getSpanStart(red), arabic.getSpanEnd(red)).toString());

        // The order matters: expanding group 0 after group 1 must collapse group 1, so at most one
        // group stays open.
        a.resultsList.expandGroup(1);
        a.resultsList.expandGroup(0);
        assertFalse(a.resultsList.isGroupExpanded(1));
        assertTrue(a.resultsList.isGroupExpanded(0));
    }

    @Test
    public void aWordFoundNowhereListsNothing() {
        assertEquals(0, search("لا يوجد").adapter.getGroupCount());
    }

    /**
     * Clicking the box on child 1 of group 0 stores faves "1" for verse 11 and shows the
     * normalized selection notice. A freshly built view of that row must then read checked, so the
     * state comes from storage. Passing that row as convertView for child 0 requires a recycled
     * view to be reset to unchecked. The second click stores "0" again.
     */
    @Test
    public void aResultsBoxStoresTheFavorite() {
        SearchActivity a = search("الصبر");
        assertEquals(3, a.adapter.getGroupCount());
        CheckBox box = a.adapter.getChildView(0, 1, false, null, a.resultsList).findViewById(R.id.selected);
        box.performClick();
        assertEquals(PersianTextUtils.normalize(a.getString(R.string.sel_notice)), ShadowToast.getTextOfLatestToast());
        assertEquals("1", WidgetTest.verse(11).getFaves());
        View row = a.adapter.getChildView(0, 1, false, null, a.resultsList);
        assertTrue(((CheckBox) row.findViewById(R.id.selected)).isChecked());
        assertFalse(((CheckBox) a.adapter.getChildView(0, 0, false, row, a.resultsList).findViewById(R.id.selected)).isChecked());
        box.performClick();
        assertEquals("0", WidgetTest.verse(11).getFaves());
    }

    /**
     * Group 2, child 0 is verse 3000. The expected share text is the naghl string, the Arabic
     * line, the Persian line, a blank line, then the app name.
     */
    @Test
    public void aResultsShareIconSendsTheVerse() {
        SearchActivity a = search("الصبر");
        a.adapter.getChildView(2, 0, false, null, a.resultsList).findViewById(R.id.sharing).performClick();
        assertEquals(a.getString(R.string.naghl) + "\nقال: هذا نص الحديث 3000 والصبر مفتاح الفرج\nگفت: این متن حدیث 3000 است، و شکیبایی کلید گشایش است\n\n"
                + a.getString(R.string.app_name), MainScreenTest.sharedText(a));
    }

    /**
     * No search runs here. A touch-up at x 2, y 5 must be consumed by the box's touch listener,
     * leave the text empty, and leave the search button hidden.
     */
    @Test
    public void theClearIconEmptiesTheBox() {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        a.searchBox.setText("النور");
        assertTrue(shadowOf(a.searchBox).getOnTouchListener().onTouch(a.searchBox,
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 5, 0)));
        assertEquals("", a.searchBox.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.searchButton).getVisibility());
    }
}
