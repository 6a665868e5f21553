/*
 * Closes the widget activity when clicked and starts the splash activity, so the app's launch flow
 * begins again from the start.
 */
package ir.renmeto.ghorar;

import android.content.Intent;
import android.view.View;

class CloseClickListener implements View.OnClickListener{
	
	 final WidgetActivity activity;
	 
	 CloseClickListener(WidgetActivity activity) {
	        this.activity = activity;
	    }
	 
	 @Override
     public void onClick(View v){

		activity.finish();
         final Intent i = new Intent(activity, SplashActivity.class);
         activity.startActivity(i);
     }

}
