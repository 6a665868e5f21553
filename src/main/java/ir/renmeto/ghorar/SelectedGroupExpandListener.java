package ir.renmeto.ghorar;

import android.widget.ExpandableListView;

class SelectedGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    /** The activity. */
    final SelectedActivity activity;

    /**
     * Instantiates a new selected group expand listener.
     *
     * @param activity the activity
     */
    SelectedGroupExpandListener(SelectedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapses every other group, so at most one favorites group is open at a time.
        for (int i = 0; i < activity.adapter.getGroupCount(); i++)
            if (groupPosition != i)
                activity.favoritesList.collapseGroup(i);
    }
}
