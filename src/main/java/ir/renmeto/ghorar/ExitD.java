/*
 * Shows the exit layout full screen, then finishes after _splashTime (500 ms) with a fade; the
 * Thread serves only as a Runnable posted to this Handler and is never started.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class ExitD extends Activity {
	private int _splashTime = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_l);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new Handler().postDelayed(new Thread() {
			public void run() {
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		}, _splashTime);
	}
}
