package ir.renmeto.ghorar;

/**
 * Sets MainActivity.flagActive back to false when run.
 */
class FlagResetRunnable implements Runnable{
    final MainActivity activity;
    FlagResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	activity.flagActive=false;
    }
}
