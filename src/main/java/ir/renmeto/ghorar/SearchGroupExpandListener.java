package ir.renmeto.ghorar;

import android.widget.ExpandableListView;

class SearchGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    /** The activity. */
    final SearchActivity activity;

    /**
     * Instantiates a new search group expand listener.
     *
     * @param activity the activity
     */
    SearchGroupExpandListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every other group, so at most one search group is open at a time.
        for (int i = 0; i < activity.adapter.getGroupCount(); i++)
            if (groupPosition != i)
                activity.resultsList.collapseGroup(i);
    }
}
