/*
 * Searches verses for a typed keyword and shows them grouped under their bab in an expandable
 * list. A button handler or the keyboard's search action checks the text, hides the keyboard and
 * starts a new SearchTask. The task shows a progress dialog, queries GhorarDao off the UI thread,
 * sorts the hits by parent id and builds both a bab-to-verses map and an ordered bab list.
 * onPostExecute then passes both, with the keyword, to HighlightSelectionAdapter. The list and the
 * keyword are task fields that doInBackground sets and onPostExecute reads, so they must be set
 * before the task returns.
 */
package ir.renmeto.ghorar.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import ir.renmeto.ghorar.R;
import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.HighlightSelectionAdapter;
import ir.renmeto.ghorar.adapter.Verse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SearchActivity extends AppCompatActivity {

    /**
     * Read on each search, so whatever is typed at the moment of the search is what is searched.
     */
    private EditText searchEditText;
    /**
     * Created once in onCreate and then opened and closed around every individual query by the
     * task.
     */
    private GhorarDao dbHelper;
    /**
     * Anchor view for every snackbar this screen shows.
     */
    private CoordinatorLayout coordinatorLayout;


    /**
     * Takes a View so it can act as a click handler, and runs the same checks as the keyboard path
     * in onCreate.
     */
    public void Search(View view) {
        final String keyword = searchEditText.getText().toString();
        // Only zero length is rejected; the text is not trimmed, so a single space still starts a
        // search.
        if (keyword.length() == 0) {
            Snackbar.make(coordinatorLayout, R.string.search_empty_error, Snackbar.LENGTH_SHORT).show();
            return;
        }
        //hide keyboard
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }

        // A fresh task is made each time because an AsyncTask instance can be executed only once.
        new SearchTask().execute(keyword);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        coordinatorLayout =findViewById(R.id.coordinator);

        dbHelper = new GhorarDao(this);

        searchEditText = (EditText) findViewById(R.id.editText1);
        // Single-line mode makes Enter trigger the editor action instead of inserting a newline.
        searchEditText.setSingleLine();
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Because && binds tighter than ||, the key-event test is one alternative: an
                // Enter key-down counts as a search, alongside the search and done actions.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE ||
                        event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {


                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        final String keyword = searchEditText.getText().toString();
                        if (keyword.length() == 0) {
                            Snackbar.make(coordinatorLayout, R.string.search_empty_error, Snackbar.LENGTH_SHORT).show();
                            return true;
                        }
                        // The search runs only when an InputMethodManager was obtained, since it
                        // sits inside that check.
                        new SearchTask().execute(keyword);

                        // Returning true consumes the action; false lets the view's default
                        // handling run.
                        return true;
                    }
                }
                return false;
            }
        });
        // The font is loaded from assets on each onCreate and applied only to the search field.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Vazir-Bold-FD.ttf");
        searchEditText.setTypeface(typeface);


    }

    /**
     * Takes the keyword as input, reports no progress, and returns the map from bab to its
     * matching verses.
     */
    private class SearchTask extends AsyncTask<String, Void, HashMap<Bab, ArrayList<Verse>>> {
        /**
         * Group order for the adapter: babs in ascending parent-id order, because the HashMap
         * itself keeps no order.
         */
        private ArrayList<Bab> results;
        private ProgressDialog progressDialog;
        private String keyword;


        @Override
        protected HashMap<Bab, ArrayList<Verse>> doInBackground(String... strings) {
            // Only the first argument is used; it is stored so onPostExecute can hand it to the
            // adapter.
            keyword = strings[0];

            //do search
            dbHelper.open();
            ArrayList<Verse> hadees = dbHelper.searchVerses(keyword);
            dbHelper.close();
            HashMap<Bab, ArrayList<Verse>> keyValues = new HashMap<Bab, ArrayList<Verse>>();
            results = new ArrayList<Bab>();
            Bab previousBab = null;
            // With no hits the grouping is skipped and an empty map is returned, which
            // onPostExecute reports as not found.
            if (hadees.size() > 0) {
                // Sorting puts verses of the same bab next to each other, so a group can be closed
                // as soon as a new bab appears.
                Collections.sort(hadees, new ItemComparator());
                //read categories
                ArrayList<Verse> babHadiths = new ArrayList<Verse>();
                for (int i = 0; i < hadees.size(); i++) {

                    // The database is opened and closed once per verse to look up that verse's
                    // bab.
                    dbHelper.open();
                    Bab bab = dbHelper.getBab(hadees.get(i).getParentId());
                    dbHelper.close();
                    // A bab not yet in results starts a new group. previousBab is
                    // first mapped to its finished list. This relies on contains() recognising the
                    // same bab across separate getBab calls. Example: bab ids [3,1,3] sort to
                    // [1,3,3], giving results [b1,b3] and {b1:[h1], b3:[h3,h3']}.
                    if (results.size() > 0) {
                        if (!results.contains(bab)) {
                            keyValues.put(previousBab, babHadiths);
                            babHadiths = new ArrayList<Verse>();
                            results.add(bab);

                        }
                    } else {
                        results.add(bab);
                    }
                    babHadiths.add(hadees.get(i));

                    // Only the arrival of a new bab stores the previous group, so the final group
                    // is stored here after the last verse.
                    if (i == hadees.size() - 1) {
                        keyValues.put(bab, babHadiths);

                    }
                    previousBab = bab;

                }
            }

            return keyValues;
        }

        @Override
        protected void onPostExecute(HashMap<Bab, ArrayList<Verse>> keyValues) {
            super.onPostExecute(keyValues);


            // An empty map means no verse matched.
            if (keyValues.size() > 0) {
                ExpandableListView listView = (ExpandableListView) findViewById(R.id.exListView1);
                final HighlightSelectionAdapter adapter = new HighlightSelectionAdapter(SearchActivity.this, results, keyValues, keyword);
                listView.setAdapter(adapter);

                //group expand listener
                listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                    @Override
                    public void onGroupExpand(int i) {
                        // Collapsing every other group keeps at most one group open at a time.
                        for (int j = 0; j < adapter.getGroupCount(); j++) {
                            if (i != j)
                                listView.collapseGroup(j);
                        }
                    }
                });
            } else {
                Snackbar.make(coordinatorLayout, R.string.search_not_found, Snackbar.LENGTH_SHORT).show();
            }


            // Dismissed in both branches, so the dialog never outlives the search.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; true makes the dialog indeterminate.
            progressDialog = ProgressDialog.show(SearchActivity.this, getString(R.string.loading_title), getString(R.string.loading), true);
        }

        public class ItemComparator implements Comparator<Verse> {
            @Override
            public int compare(Verse left, Verse right) {
                // Parent ids are strings compared as integers, so "9" sorts before "10"; a
                // non-numeric id makes parseInt throw NumberFormatException.
                return Integer.parseInt(left.getParentId()) - Integer.parseInt(right.getParentId());
            }
        }
    }
}
