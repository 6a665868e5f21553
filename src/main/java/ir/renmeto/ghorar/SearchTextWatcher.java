package ir.renmeto.ghorar;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the main list by the search box's text as it changes. An empty box shows every bab.
 */
class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.adapter.filterBabs(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
