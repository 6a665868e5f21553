package ir.renmeto.ghorar;

import android.content.DialogInterface;

class DialogChoiceListener implements DialogInterface.OnClickListener {
    /** The activity. */
    final MainActivity activity;

    /**
     * Instantiates a new dialog choice listener.
     *
     * @param activity the activity
     */
    DialogChoiceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only records the checked item. FirstUseDialogListener reads it when the dialog is
        // confirmed.
        activity.selectedChoice = which;
    }
}
