/*
 * Robolectric tests of the newer screens. They cover BabContentsActivity with its text-size seek
 * bar, its bookmark, favorite, share and copy buttons and its bottom sheet; the grouped favorites
 * list; the newer search; and the about screen's bottom bar of fragment pages. These screens
 * report through snackbars, which snackbar() reads from the window. Values written through Prefs
 * carry over between activities built in the same test.
 */
package ir.renmeto.ghorar;

import static ir.renmeto.ghorar.MainScreenTest.idle;
import static ir.renmeto.ghorar.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.main.core.data.Prefs;
import app.main.core.fragments.AbstractFragment;
import app.main.core.fragments.AuthorFragment;
import app.main.core.fragments.BookFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import ir.renmeto.ghorar.activities.AboutActivity;
import ir.renmeto.ghorar.activities.BabContentsActivity;
import ir.renmeto.ghorar.activities.FavoritesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NewerScreensTest {

    @Before
    public void setUp() {
        // AsyncTask background work runs inline, so each screen's lists are filled once setup()
        // returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static String snackbar(android.app.Activity a) {
        // The snackbar reaches the window through the looper, so the queue is drained before its
        // text is read.
        idle(0);
        return text(a.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text);
    }

    private BabContentsActivity bab(int id) {
        // The bab is chosen by the int extra babId, unlike the String extras that the older
        // screens use.
        return Robolectric.buildActivity(BabContentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BabContentsActivity.class).putExtra("babId", id)).setup().get();
    }

    private static float sp(TextView v) {
        // Dividing the pixel size by scaledDensity gives sp, which compares directly with
        // Prefs.getFontSize.
        return v.getTextSize() / v.getResources().getDisplayMetrics().scaledDensity;
    }

    @Test
    public void babContentsShowsTheBabAndResizesItsText() {
        // Bab 2 shows العقل and خرد, its number on the button, and 1444 verse rows at the default
        // 18 sp.
        BabContentsActivity a = bab(2);
        assertEquals("العقل", text(a.getWindow().getDecorView(), R.id.textViewAr));
        assertEquals("خرد", text(a.getWindow().getDecorView(), R.id.textViewFa));
        assertEquals("2", text(a.getWindow().getDecorView(), R.id.babNumBtn));
        ListView list = a.findViewById(R.id.list1);
        assertEquals(1444, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("1", text(row, R.id.hadisNumber));
        assertEquals("قال: هذا نص الحديث 1453", text(row, R.id.hadisArabic));
        assertEquals(18f, sp(row.findViewById(R.id.hadisArabic)), 0.01);

        ((SeekBar) a.findViewById(R.id.seekBar1)).setProgress(14);
        // Progress 14 stores a size of 24 sp. The views follow it: the Arabic header shows at 26
        // sp, two more than the stored size, and the verse text at 24.
        assertEquals(24f, new Prefs(a).getFontSize(), 0);
        assertEquals(26f, sp(a.findViewById(R.id.textViewAr)), 0.01);
        assertEquals(24f, sp(list.getAdapter().getView(0, null, list).findViewById(R.id.hadisArabic)), 0.01);
    }

    @Test
    public void babContentsBookmarksFavorsSharesAndCopies() {
        BabContentsActivity a = bab(1);
        ListView list = a.findViewById(R.id.list1);
        // Row 5 of bab 1 is verse 13, as the favorite counts below show. The same row view is
        // reused for the favorite, share and copy buttons.
        View row = list.getAdapter().getView(5, null, list);
        ((CheckBox) row.findViewById(R.id.bookmarkBtn)).performClick();
        // The bookmark is stored as the row's list position under the bab's id, not as a verse id.
        assertEquals(5, new Prefs(a).getBookmark(1));
        assertEquals(a.getString(R.string.bookmark_on), snackbar(a));
        BabContentsActivity again = bab(1);
        ListView list2 = again.findViewById(R.id.list1);
        // idle(0) lets the reopened screen apply the stored bookmark, which brings row 5 to the
        // top.
        idle(0);
        assertEquals(5, list2.getFirstVisiblePosition());
        CheckBox mark = list2.getAdapter().getView(5, null, list2).findViewById(R.id.bookmarkBtn);
        assertTrue(mark.isChecked());
        // Clicking a checked bookmark first asks for confirmation. After the positive button,
        // neither row 0 nor row 5 is checked.
        mark.performClick();
        AlertDialog ask = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        for (int unmarked : new int[] {0, 5})
            assertFalse(((CheckBox) list2.getAdapter().getView(unmarked, null, list2).findViewById(R.id.bookmarkBtn)).isChecked());

        // The favorite box toggles verse 13's faves count in the database between 1 and 0.
        CheckBox fav = row.findViewById(R.id.favHadis);
        fav.performClick();
        assertEquals(a.getString(R.string.sel_notice), snackbar(a));
        assertEquals("1", WidgetTest.verse(13).getFaves());
        fav.performClick();
        assertEquals("0", WidgetTest.verse(13).getFaves());

        row.findViewById(R.id.sharingBtn).performClick();
        // Both the share and copy texts are the naghl header, a blank line, then the Arabic and
        // Persian lines. Sharing appends the app name, and copying does not.
        String verse = "قال: هذا نص الحديث 13\nگفت: این متن حدیث 13 است\n";
        assertEquals(a.getString(R.string.naghl) + "\n\n" + verse + a.getString(R.string.app_name),
                shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
        row.findViewById(R.id.copyBtn).performClick();
        assertEquals(a.getString(R.string.naghl) + "\n\n" + verse, OlderScreensTest.clip(a));
        assertEquals(a.getString(R.string.copied), snackbar(a));
    }

    @Test
    public void theButtonAndBackOpenAndCloseTheSheet() {
        BabContentsActivity a = bab(3);
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(a.findViewById(R.id.bottom_sheet));
        // The sheet starts collapsed. Each press of the button toggles it, and idle(1000) lets it
        // settle.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        a.findViewById(R.id.fab1).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        a.findViewById(R.id.fab1).performClick();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        a.findViewById(R.id.fab1).performClick();
        idle(1000);
        // Back with the sheet open collapses it and keeps the screen. A second back, with the
        // sheet collapsed, finishes the screen.
        a.onBackPressed();
        idle(1000);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void favoritesAreGroupedByBab() {
        // Before any favorite is stored, the help image shows in place of the list.
        FavoritesActivity empty = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.helpImage).getVisibility());

        // favor stores these verse ids, which fall into four babs: group 0 is العلم, and group 3
        // is الصدق, whose first child shows 1.
        SelectedActivityTest.favor(5000, 20, 3000, 1500);
        FavoritesActivity a = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.helpImage).getVisibility());
        ExpandableListView list = a.findViewById(R.id.exListView1);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(4, groups.getGroupCount());
        assertEquals("العلم", text(groups.getGroupView(0, false, null, list), R.id.textView1q));
        assertEquals("الصدق", text(groups.getGroupView(3, false, null, list), R.id.textView1q));
        assertEquals("1", text(groups.getChildView(3, 0, false, null, list), R.id.button1));
        list.expandGroup(0);
        list.expandGroup(2);
        // After group 2 is expanded, group 0, which was expanded first, is no longer open.
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));
    }

    @Test
    public void theNewerSearchFindsByButtonAndKeyboard() {
        ir.renmeto.ghorar.activities.SearchActivity a = Robolectric.buildActivity(ir.renmeto.ghorar.activities.SearchActivity.class).setup().get();
        EditText box = a.findViewById(R.id.editText1);
        ExpandableListView list = a.findViewById(R.id.exListView1);
        // Before any search, the button shows and the result view stays gone. An empty search
        // gives the search_empty_error snackbar and sets no adapter.
        assertEquals(View.VISIBLE, a.findViewById(R.id.searchButton).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.expandableListView1).getVisibility());
        a.findViewById(R.id.searchButton).performClick();
        assertEquals(a.getString(R.string.search_empty_error), snackbar(a));
        assertNull(list.getExpandableListAdapter());

        box.setText("النور");
        a.findViewById(R.id.searchButton).performClick();
        idle(0);
        // The button search for النور finds two groups. Child 0 of group 1 carries one
        // ForegroundColorSpan in its text.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        Spanned marked = (Spanned) ((TextView) list.getExpandableListAdapter().getChildView(1, 0, false, null, list)
                .findViewById(R.id.textView2)).getText();
        assertEquals("قال: هذا نص الحديث 5000 والعلم النور", marked.toString());
        assertEquals(1, marked.getSpans(0, marked.length(), android.text.style.ForegroundColorSpan.class).length);

        box.setText("الصبر");
        // IME_ACTION_SEARCH from the keyboard runs the same search. الصبر gives three groups, and
        // here too group 0 is closed once group 1 opens.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(0);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        list.expandGroup(0);
        list.expandGroup(1);
        assertFalse(list.isGroupExpanded(0));

        box.setText("لا يوجد");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A term with no matches shows the search_not_found snackbar.
        assertEquals(a.getString(R.string.search_not_found), snackbar(a));
    }

    @Test
    public void aboutShowsEachPageOfItsBar() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Class<?>[] pages = {AbstractFragment.class, AuthorFragment.class, BookFragment.class};
        int[] items = {R.id.navigation_abstract, R.id.navigation_author, R.id.navigation_book};
        int[] texts = {R.string.ab_text1, R.string.ab_text2, R.string.ab_text3};
        BottomNavigationView bar = a.findViewById(R.id.navigation);
        // The abstract page shows first. The loop then taps the book, author and abstract items in
        // turn, and each tap puts its own page and text into the frame.
        assertEquals(AbstractFragment.class, a.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        for (int i : new int[] {2, 1, 0}) {
            bar.findViewById(items[i]).performClick();
            idle(0);
            Fragment page = a.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            assertEquals(pages[i], page.getClass());
            assertEquals(a.getString(texts[i]), ((TextView) page.getView()).getText().toString());
        }
        // The label of the author item must not use Typeface.DEFAULT.
        TextView label = bar.findViewById(items[1]).findViewById(com.google.android.material.R.id.smallLabel);
        assertNotEquals(Typeface.DEFAULT, label.getTypeface());
    }
}
