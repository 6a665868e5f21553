/*
 * Favorites screen. It sets fonts, colors the action bar and reads faMode from "facorr" with a
 * default of true. It prepares a help text and image that start hidden, normalizing the help text
 * when faMode is on. It then attaches SelectedGroupExpandListener to the expandable list and
 * starts SelectedLoadTask with this activity, so the task can use db, favoritesList and the help
 * views through package-visible fields. verses, groups and adapter are not assigned in onCreate.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.PersianTextUtils;
import ir.renmeto.ghorar.adapter.SelectionListAdapter;
import ir.renmeto.ghorar.adapter.Verse;

import java.util.ArrayList;

public class SelectedActivity extends Activity{
	Typeface royaFont;
	Typeface mitraFont;
	ExpandableListView favoritesList;
	GhorarDao db;
	ArrayList<Verse> verses;
	ArrayList groups;
	SelectionListAdapter adapter;
	SharedPreferences preferences;
	boolean faMode;
	TextView helpText;
	ImageView helpImage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected);

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		royaFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		mitraFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		//set up action bar
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
    		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#458376")));
    		getActionBar().setDisplayShowTitleEnabled(false);
    		getActionBar().setDisplayShowTitleEnabled(true);
    	}
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView yourTextView = (TextView) getWindow().findViewById(titleId);
		if(yourTextView != null){
			yourTextView.setTypeface(mitraFont);
		}

		faMode = preferences.getBoolean("facorr", true);

		helpImage = (ImageView) findViewById(R.id.imageView3);
		helpText = (TextView) findViewById(R.id.textView1);

		// Both help views start hidden; their text is filled in below so it is ready if they are
		// made visible.
		helpText.setVisibility(View.GONE);
		helpImage.setVisibility(View.GONE);

		helpText.setTypeface(royaFont);

		if(faMode){
			helpText.setText(PersianTextUtils.normalize(getString(R.string.help1)));
		}else{
			helpText.setText(getString(R.string.help1));
		}

		favoritesList = (ExpandableListView) findViewById(R.id.expandableListView1);

		favoritesList.setOnGroupExpandListener(new SelectedGroupExpandListener(this));

		// db is assigned before SelectedLoadTask starts. The task is started last, after the
		// list and its expand listener exist.
		db = new GhorarDao(this);

		new SelectedLoadTask(this).execute();
	}
}
