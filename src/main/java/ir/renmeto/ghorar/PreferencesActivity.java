/*
 * Settings screen built from R.xml.options through the PreferenceActivity API, which stores values
 * in the app's default SharedPreferences, the same store the other activities read with
 * PreferenceManager. It colors the action bar on API levels above 10 and sets the Mitra font on
 * the platform title view when that lookup finds it.
 */
package ir.renmeto.ghorar;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.widget.TextView;

public class PreferencesActivity extends PreferenceActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		// Load the form from XML
		addPreferencesFromResource(R.xml.options);
		//set up action bar
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
    		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#458376")));
    		getActionBar().setDisplayShowTitleEnabled(false);
    		getActionBar().setDisplayShowTitleEnabled(true);
    	}
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView yourTextView = (TextView) getWindow().findViewById(titleId);
		if(yourTextView != null){
			// The font is created from assets on each onCreate rather than kept in a field.
			yourTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf"));
		}
	}
}
