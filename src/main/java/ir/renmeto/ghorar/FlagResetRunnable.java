package ir.renmeto.ghorar;

/**
 * Sets MainActivity.exitPending back to false when run.
 */
class FlagResetRunnable implements Runnable{
    final MainActivity activity;
    FlagResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    	activity.exitPending=false;
    }
}
