/*
 * Sets up the search screen: fonts, action bar, the faMode flag from "facorr" (default true), the
 * results list and the search box. The search itself is driven by SearchGroupExpandListener,
 * SearchTouchListener and SearchEditorActionListener. Each of them gets this activity and so can
 * reach its package-visible fields such as db, verses, adapter and progressBar.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.HighlightSelectionAdapter;
import ir.renmeto.ghorar.adapter.Verse;

import java.util.ArrayList;

public class SearchActivity extends Activity{
	SharedPreferences preferences;
	Typeface royaFont;
	Typeface mitraFont;
	boolean faMode;
	ExpandableListView resultsList;
	GhorarDao db;
	ArrayList<Verse> verses;
	HighlightSelectionAdapter adapter;
	EditText searchBox;
	ProgressBar progressBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		royaFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		mitraFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		//set up action bar
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
    		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3d665b")));
    		getActionBar().setDisplayShowTitleEnabled(false);
    		getActionBar().setDisplayShowTitleEnabled(true);
    	}
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView yourTextView = (TextView) getWindow().findViewById(titleId);
		if(yourTextView != null){
			yourTextView.setTypeface(mitraFont);
		}
		faMode = preferences.getBoolean("facorr", true);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// The progress bar is hidden when the screen first appears.
		progressBar.setVisibility(View.GONE);
		resultsList = (ExpandableListView) findViewById(R.id.expandableListView1);
		
        // Expanding a result group is handled by a listener that holds this activity.
        resultsList.setOnGroupExpandListener(new SearchGroupExpandListener(this));
	
        searchBox = (EditText) findViewById(R.id.editText1);
        searchBox.setTypeface(mitraFont);
        searchBox.setOnTouchListener(new SearchTouchListener(this));
        // The editor action listener receives key or IME actions from the search box.
        searchBox.setOnEditorActionListener(new SearchEditorActionListener(this));
        // The DAO is created without being opened. verses and adapter are not assigned in
        // onCreate, so they are still null when it returns.
        db = new GhorarDao (this);
	}

}
