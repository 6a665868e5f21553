package ir.renmeto.ghorar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class Splash extends Activity {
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
             // Handler runs this on the main thread as a plain Runnable; the Thread is never
             // started.
             new Handler().postDelayed(new Thread() {
                 @Override
                 public void run() {
                   Intent mainMenu = new Intent(Splash.this,MainMenu.class);
                   Splash.this.startActivity(mainMenu);
                   // Finishing keeps Back from returning to the splash.
                   Splash.this.finish();
                   // Called right after finish so the fade replaces the default transition.
                   Splash.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                 }
               }, _splashTime);
    }
   }
