/*
 * Robolectric tests of the older screens: MainMenu's list and filter; BabEnter's pairs with
 * saving, SMS and copy; Selected's grouped saved pairs and their context menu; About; and
 * MainMenu's options with the ExitD screen. These screens pass a bab through the String extras
 * BabNom, BabFarsi and BabArabic. Saved pairs live in three preference strings, Select_art,
 * Select_fat and Select_bnom, joined by % and matched by index.
 */
package ir.renmeto.ghorar;

import static ir.renmeto.ghorar.MainScreenTest.idle;
import static ir.renmeto.ghorar.MainScreenTest.prefs;
import static ir.renmeto.ghorar.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // facorr false keeps the names unshaped, so they compare with the plain strings below.
        prefs().edit().putBoolean("facorr", false).commit();
    }

    static String clip(Context c) {
        // Reads the copied text back from the clipboard service.
        return ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /**
     * Builds BabEnter from the three String extras it reads, the same ones MainMenu sends.
     */
    private BabEnter babEnter(String nom, String fa, String ar) {
        return Robolectric.buildActivity(BabEnter.class, new Intent().putExtra("BabNom", nom)
                .putExtra("BabFarsi", fa).putExtra("BabArabic", ar)).setup().get();
    }

    @Test
    public void mainMenuListsFiltersAndOpensBabs() {
        MainMenu m = Robolectric.buildActivity(MainMenu.class).setup().get();
        ListAdapter babs = m.getListView().getAdapter();
        assertEquals(8, babs.getCount());
        View row = babs.getView(2, null, m.getListView());
        assertEquals("3", text(row, R.id.button1));
        // On the older list, both buttons of row 2 read 3. On the newer list, the second button
        // shows the verse count instead.
        assertEquals("3", text(row, R.id.button2));
        assertEquals("الحلم", text(row, R.id.textView1));
        assertEquals("بردباری", text(row, R.id.textView2));

        ((android.widget.EditText) m.findViewById(R.id.editText1)).setText("دنیا");
        // Typing دنیا leaves one row, bab 6. Tapping it passes the bab's number, Persian name and
        // Arabic name as extras.
        assertEquals(1, m.getListView().getAdapter().getCount());
        m.getListView().performItemClick(null, 0, 0);
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(BabEnter.class.getName(), open.getComponent().getClassName());
        assertEquals("6", open.getStringExtra("BabNom"));
        assertEquals("دنیا", open.getStringExtra("BabFarsi"));
        assertEquals("الدنيا", open.getStringExtra("BabArabic"));
    }

    @Test
    public void babEnterListsSavesSendsAndCopiesPairs() {
        BabEnter b = babEnter("2", "خرد", "العقل");
        ListAdapter pairs = b.getListView().getAdapter();
        // This bab has three Arabic and Persian pairs, numbered from 1.
        assertEquals(3, pairs.getCount());
        View row = pairs.getView(1, null, b.getListView());
        assertEquals("2", text(row, R.id.button1));
        assertEquals("القول الثاني في باب العقل", text(row, R.id.textView1));
        assertEquals("سخن دوم در باب خرد", text(row, R.id.textView2));

        CheckBox box = row.findViewById(R.id.selected);
        box.performClick();
        assertTrue(box.isChecked());
        assertEquals(b.getString(R.string.sel_notice), ShadowToast.getTextOfLatestToast());
        // Checking pair 2 stores its Arabic text, Persian text and bab number under the Select_
        // keys.
        assertEquals("القول الثاني في باب العقل", prefs().getString("Select_art", null));
        assertEquals("سخن دوم در باب خرد", prefs().getString("Select_fat", null));
        assertEquals("2", prefs().getString("Select_bnom", null));
        pairs.getView(0, null, b.getListView()).findViewById(R.id.selected).performClick();
        // Checking pair 1 next places its text before pair 2's, joined by %.
        assertEquals("القول الأول في باب العقل%القول الثاني في باب العقل", prefs().getString("Select_art", null));
        // Unchecking pair 2 removes its entry from each key, which leaves pair 1's text and the
        // bab number 2.
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals(b.getString(R.string.sel_notice_not), ShadowToast.getTextOfLatestToast());
        assertEquals("القول الأول في باب العقل", prefs().getString("Select_art", null));
        assertEquals("2", prefs().getString("Select_bnom", null));

        // Long-pressing row 2 opens a menu. Item 2 sends both lines by SMS, Arabic first, between
        // the naghl header and the app name.
        b.getListView().getChildAt(2).performLongClick();
        idle(0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        assertEquals(b.getString(R.string.naghl) + "\nالقول الثالث في باب العقل\nسخن سوم در باب خرد\n\n" + b.getString(R.string.app_name),
                shadowOf(b).getNextStartedActivity().getStringExtra("sms_body"));
        b.getListView().getChildAt(2).performLongClick();
        idle(0);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The older menu has six items. Item 4 copies the Persian line and shows copy_toast.
        assertEquals(6, menu.getListView().getAdapter().getCount());
        shadowOf(menu).clickOnItem(4);
        assertEquals("سخن سوم در باب خرد", clip(b));
        assertEquals(b.getString(R.string.copy_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectedGroupsTheSavedPairs() {
        Selected empty = Robolectric.buildActivity(Selected.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textView1).getVisibility());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imageView1).getVisibility());

        // Three saved pairs, two from bab 6 and one from bab 1, make two groups.
        prefs().edit().putString("Select_art", "عربي أ%عربي ب%عربي ج").putString("Select_fat", "فارسی أ%فارسی ب%فارسی ج")
                .putString("Select_bnom", "6%1%6").commit();
        Selected s = Robolectric.buildActivity(Selected.class).setup().get();
        assertEquals(View.GONE, s.findViewById(R.id.textView1).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.imageView1).getVisibility());
        ExpandableListView list = s.findViewById(R.id.expandableListView1);
        android.widget.ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        // The test accepts either group order and finds the دنیا group by its Persian name.
        int world = "دنیا".equals(text(groups.getGroupView(0, false, null, list), R.id.textView2q)) ? 0 : 1;
        assertEquals("الدنيا", text(groups.getGroupView(world, false, null, list), R.id.textView1q));
        assertEquals(2, groups.getChildrenCount(world));
        // Child 1 of that group is the third saved pair, numbered 2 within its group.
        View child = groups.getChildView(world, 1, false, null, list);
        assertEquals("2", text(child, R.id.button1));
        assertEquals("عربي ج", text(child, R.id.textView1));
        assertEquals("فارسی ج", text(child, R.id.textView2));

        // The context menu is built by hand on the child view so its items can be called by id: 0
        // sends the Arabic by SMS, 3 copies the Arabic and 4 copies the Persian.
        ContextMenuBuilder menu = new ContextMenuBuilder(s);
        child.createContextMenu(menu);
        assertEquals(6, menu.size());
        menu.performIdentifierAction(0, 0);
        assertEquals(s.getString(R.string.naghl) + "\nعربي ج\n\n" + s.getString(R.string.app_name),
                shadowOf(s).getNextStartedActivity().getStringExtra("sms_body"));
        menu.performIdentifierAction(3, 0);
        assertEquals("عربي ج", clip(s));
        menu.performIdentifierAction(4, 0);
        assertEquals("فارسی ج", clip(s));

        ((CheckBox) child.findViewById(R.id.selected)).performClick();
        // Unchecking the child removes the third pair. The two that remain come back in reverse
        // order, and the screen starts Selected again.
        assertEquals("عربي ب%عربي أ", prefs().getString("Select_art", null));
        assertEquals("1%6", prefs().getString("Select_bnom", null));
        assertEquals(Selected.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutShowsItsTextsAndDialogs() {
        About a = Robolectric.buildActivity(About.class).setup().get();
        // About shows app_title and app_about5, and each of its three buttons opens a dialog with
        // its ab_text.
        assertEquals(a.getString(R.string.app_title), text(a.getWindow().getDecorView(), R.id.textView1));
        assertEquals(a.getString(R.string.app_about5), text(a.getWindow().getDecorView(), R.id.textView6));
        int[] buttons = {R.id.button1, R.id.button2, R.id.button3};
        int[] texts = {R.string.ab_text1, R.string.ab_text2, R.string.ab_text3};
        for (int i = 0; i < 3; i++) {
            a.findViewById(buttons[i]).performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            assertEquals(a.getString(texts[i]), text(d.getWindow().getDecorView(), R.id.TextView01));
        }
    }

    @Test
    public void mainMenusItemsOpenTheOtherScreensAndExitCloses() {
        MainMenu m = Robolectric.buildActivity(MainMenu.class).setup().get();
        // item1, item2 and item4 start Selected, About and PreferencesActivity in that order.
        Class<?>[] opens = {Selected.class, About.class, PreferencesActivity.class};
        int[] items = {R.id.item1, R.id.item2, R.id.item4};
        for (int i = 0; i < 3; i++) {
            shadowOf(m).clickMenuItem(items[i]);
            assertEquals(opens[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }
        // item3 finishes MainMenu and starts ExitD, which finishes between 400 and 600 ms later.
        shadowOf(m).clickMenuItem(R.id.item3);
        assertTrue(m.isFinishing());
        Intent exit = shadowOf(m).getNextStartedActivity();
        assertEquals(ExitD.class.getName(), exit.getComponent().getClassName());
        ExitD e = Robolectric.buildActivity(ExitD.class, exit).setup().get();
        idle(400);
        assertFalse(e.isFinishing());
        idle(200);
        assertTrue(e.isFinishing());
    }
}
