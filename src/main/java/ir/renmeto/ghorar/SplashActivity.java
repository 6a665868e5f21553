/*
 * Shows a full-screen splash layout, then leaves it after a fixed delay by posting a SplashThread
 * to the main looper.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before leaving the splash screen.
     */
    private int _splashTime = 2000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
             setContentView(R.layout.cmain);
             getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
             WindowManager.LayoutParams.FLAG_FULLSCREEN);
             // The no-argument Handler binds to the calling thread's looper, which here is the
             // main one.
             new Handler().postDelayed(new SplashThread(this), _splashTime);
    }
   }
