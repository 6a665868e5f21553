package ir.renmeto.ghorar;

/**
 * Closes the exit screen with a fade when run.
 */
class ExitDelayRunnable implements Runnable {
    final ExitDActivity activity;

    ExitDelayRunnable(ExitDActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
