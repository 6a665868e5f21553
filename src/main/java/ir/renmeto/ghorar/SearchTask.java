/*
 * Searches verses for the trimmed search-box text on a background thread and groups the hits under
 * their babs for an expandable list. doInBackground sorts the hits by parent id and builds
 * results, which holds one group per distinct Arabic bab name. It then fills groupedResults with
 * each group's verses. onPostExecute passes both collections and the query to
 * HighlightSelectionAdapter and hides the progress bar. activity.verses is shared with the
 * activity and is replaced on each run.
 */
package ir.renmeto.ghorar;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.HighlightSelectionAdapter;
import ir.renmeto.ghorar.adapter.Verse;

class SearchTask extends AsyncTask<Void, String, Void> {
    final SearchActivity activity;
    /**
     * Holds one Bab per distinct Arabic name, in the order each name is first met after the sort.
     */
    ArrayList<Bab> results = new ArrayList<Bab>();
    /** The grouped item map. */
    HashMap<Bab, ArrayList<Verse>> groupedResults = new HashMap<Bab, ArrayList<Verse>>();

    /**
     * Instantiates a new search task.
     *
     * @param activity the activity
     */
    SearchTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {

        activity.db.open();
        // The query is read from the view here and read again in onPostExecute for highlighting,
        // so editing the box mid-search can make the two differ.
        activity.verses = activity.db.searchVerses(activity.searchBox.getText().toString().trim());
        activity.db.close();
        // With no hits, both collections stay empty and the adapter receives an empty list.
        if (activity.verses.size() != 0) {
            // Sorting by parent id keeps the verses of one bab next to each other.
            Collections.sort(activity.verses, new TitleComparator());
            // Each verse costs one open, lookup and close. The first bab met for a name becomes
            // that name's group. For example, parents 3, 3 and 7, where bab 7 has the same Arabic
            // name as bab 3, yield one group keyed by bab 3.
            for (int j = 0; j < activity.verses.size(); j++) {
                activity.db.open();
                Bab bab = activity.db.getBab(activity.verses.get(j).getParentId());
                activity.db.close();
                if (results.size() != 0) {
                    boolean gotit = false;

                    // Every group is compared, since babs apart in the sort may share a name
                    for (Bab b : results) {
                        gotit |= b.getArName().equals(bab.getArName());
                    }
                    if (!gotit) {
                        results.add(bab);
                    }
                } else {
                    results.add(bab);
                }
            }
           
            // This second pass rescans every verse for each group and looks up its parent again,
            // matching by Arabic name rather than id, so it makes groups × verses lookups.
            for (int i = 0; i < results.size(); i++) {
                ArrayList<Verse> childList = new ArrayList<Verse>();
                for (int j = 0; j < activity.verses.size(); j++) {
                    activity.db.open();
                    Bab parent = activity.db.getBab(activity.verses.get(j).getParentId());
                    activity.db.close();
                    if (parent.getArName().equals(results.get(i).getArName())) {
                        childList.add(activity.verses.get(j));
                    }
                }
                // The key is the Bab object taken from results, so lookups by those same objects
                // find the list.
                groupedResults.put(results.get(i), childList);
            }

        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.adapter = new HighlightSelectionAdapter(activity, results, groupedResults , activity.searchBox.getText().toString().trim());
        activity.resultsList.setAdapter(activity.adapter);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        super.onProgressUpdate(values);
    }
}
