/*
 * Starts a search when the keyboard's Done action comes from the search box, and shows the
 * progress bar until SearchTask hides it.
 */
package ir.renmeto.ghorar;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    /** The activity. */
    final SearchActivity activity;

    /**
     * Instantiates a new search editor action listener.
     *
     * @param activity the activity
     */
    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.progressBar.setVisibility(View.VISIBLE);
            new SearchTask(activity).execute();
        }
        // Returning false leaves the action to default handling, so the keyboard behaves as it
        // would without this listener.
        return false;
    }
}
