/*
 * Moves from the splash activity to the main activity on its own thread: it starts MainActivity,
 * finishes the splash and applies a fade transition.
 */
package ir.renmeto.ghorar;

import android.content.Intent;

class SplashThread extends Thread {
    /** The activity. */
    final SplashActivity activity;

    /**
     * Instantiates a new splash thread.
     *
     * @param activity the activity
     */
    SplashThread(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
        // The fade is requested right after startActivity and finish, which is when the platform
        // applies an overridden transition.
        activity.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }
}
