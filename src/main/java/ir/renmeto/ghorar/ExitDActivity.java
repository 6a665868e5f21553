/*
 * Shows the exit screen in full screen without the status bar, then after 2000 ms runs
 * ExitDelayRunnable with this activity on the main thread's Handler.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class ExitDActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_l);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Handler().postDelayed(new ExitDelayRunnable(this), 2000);
	}
	
}
