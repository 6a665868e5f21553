/*
 * Loads the favourite verses in the background, groups them under their babs for the favourites
 * list, and switches between the help views and the list. doInBackground sorts the favourites by
 * parent id and collects one group per distinct Arabic bab name. It then builds each group's verse
 * list. onPostExecute shows the help image and text only when nothing was found, and installs a
 * SelectionListAdapter. activity.verses is shared with the activity and replaced on each run.
 */
package ir.renmeto.ghorar;

import android.os.AsyncTask;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.SelectionListAdapter;
import ir.renmeto.ghorar.adapter.Verse;

class SelectedLoadTask extends AsyncTask<Void, Void, Void> {
    final SelectedActivity activity;
    /**
     * Holds one Bab per distinct Arabic name, in the order each name is first met after the sort.
     */
    ArrayList<Bab> groups = new ArrayList<Bab>();
    /**
     * Maps each Bab in groups, by that same object, to its favourite verses in sorted order.
     */
    HashMap<Bab, ArrayList<Verse>> itemsByGroup = new HashMap<Bab, ArrayList<Verse>>();

    /**
     * Instantiates a new selected load task.
     *
     * @param activity the activity
     */
    SelectedLoadTask(SelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.db.open();
        activity.verses = activity.db.getFavorites();
        activity.db.close();
        // With no favourites, both collections stay empty and only the help views change below.
        if (activity.verses.size() != 0) {
            // Sorting by parent id keeps the verses of one bab next to each other.
            Collections.sort(activity.verses, new SelectedTitleComparator());
            // Each verse costs one open, lookup and close. The first bab met for a name becomes
            // that name's group. For example, parents 5, 5 and 9, where bab 9 has the same Arabic
            // name as bab 5, give one group keyed by bab 5.
            for (int j = 0; j < activity.verses.size(); j++) {
                activity.db.open();
                Bab bab = activity.db.getBab(activity.verses.get(j).getParentId());
                activity.db.close();
                if (groups.size() != 0) {
                    boolean gotit = false;
                    // Every group is compared, since babs apart in the sort may share a name
                    for (Bab b : groups) {
                        gotit |= b.getArName().equals(bab.getArName());
                    }
                    if (!gotit) {
                        groups.add(bab);
                    }
                } else {
                    groups.add(bab);
                }
            }
            
            // This pass rescans all verses for each group and looks up their parents again,
            // matching by Arabic name, so it makes groups × verses lookups.
            for (int i = 0; i < groups.size(); i++) {
                ArrayList<Verse> childList = new ArrayList<Verse>();
                for (int j = 0; j < activity.verses.size(); j++) {
                    activity.db.open();
                    Bab parent = activity.db.getBab(activity.verses.get(j).getParentId());
                    activity.db.close();
                    if (parent.getArName().equals(groups.get(i).getArName())) {
                        childList.add(activity.verses.get(j));
                    }
                }
                itemsByGroup.put(groups.get(i), childList);
            }
        }
       
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The adapter is set in both branches, so an empty result still replaces any list shown
        // before.
        if (activity.verses.size() != 0) {
        	activity.helpImage.setVisibility(View.GONE);
        	activity.helpText.setVisibility(View.GONE);
        } else {
        	activity.helpImage.setVisibility(View.VISIBLE);
        	activity.helpText.setVisibility(View.VISIBLE);
        }
        activity.adapter = new SelectionListAdapter(activity, groups, itemsByGroup);
        activity.favoritesList.setAdapter(activity.adapter);
    }
}
