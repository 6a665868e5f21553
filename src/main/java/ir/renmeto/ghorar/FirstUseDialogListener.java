/*
 * Applies the answer from the first-use dialog. It stores the language flag, marks first use as
 * done, reloads the flag into the activity and rebuilds its layout.
 */
package ir.renmeto.ghorar;

import android.content.DialogInterface;

class FirstUseDialogListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final MainActivity activity;

    /**
     * Instantiates a new first use dialog listener.
     *
     * @param activity the activity
     */
    FirstUseDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int id) {
        // Choice index 0 stores false for "facorr"; any other index stores true.
        if (activity.selectedChoice == 0) {
        	activity.preferences.edit().putBoolean("facorr", false).commit();
        } else {
        	activity.preferences.edit().putBoolean("facorr", true).commit();
        }
        activity.preferences.edit().putBoolean("first_use", true).commit();
        // faMode is read back from the preferences rather than set directly, so it matches the
        // value that commit just wrote.
        activity.faMode = activity.preferences.getBoolean("facorr", false);
        activity.setupLayout();
    }
}
