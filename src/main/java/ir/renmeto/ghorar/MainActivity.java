/*
 * Entry screen that lists chapters and lets the user search them. On first use it shows a
 * single-choice dialog for how Persian text is shown, wired to DialogChoiceListener and
 * FirstUseDialogListener; on later launches it reads "facorr" and builds the layout at once.
 * setupLayout wires the search box listeners and starts LoadDataTask, each given this activity.
 * Tapping a chapter opens BabEnterActivity with its id. Back needs two presses within two seconds.
 * The options menu opens favorites, the about dialog, exit, preferences and search.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.BabAdapter;
import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.PersianTextUtils;

import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	Typeface royaFont;
	Typeface mitraFont;
	/**
	 * Index checked first in the first-use dialog; 0 selects the first entry of R.array.fa_types.
	 */
	int selectedChoice = 0;
	SharedPreferences preferences;
	ListView listView;
	GhorarDao db;
	ArrayList babs;
	EditText searchBox;
	BabAdapter adapter;
	boolean faMode;                           
	View contentLayout;
	/**
	 * Set by the first back press. A FlagResetRunnable is posted 2000 ms later with this activity.
	 */
	boolean exitPending;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mitraFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		royaFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		// A missing "first_use" key reads as false, so a fresh install takes the dialog branch.
		// That branch does not call setupLayout itself; the dialog listeners receive this activity
		// instead.
		if(preferences.getBoolean("first_use", false)){
			// The default is false here, unlike the default of true in the other activities.
			faMode = preferences.getBoolean("facorr", false);
			setupLayout();
		}else{ // first use
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.fa_selection);
			String[] values = getResources().getStringArray(R.array.fa_types);
			// Only the second option is normalized, so the array needs at least two entries.
			values[1] = PersianTextUtils.normalize(values[1]);

			builder.setSingleChoiceItems(values, selectedChoice, new DialogChoiceListener(this));
			builder.setPositiveButton(R.string.OK, new FirstUseDialogListener(this));
			AlertDialog dialog = builder.create();
			dialog.show();
			
		}
	}

	/**
	 * this will load main screen
	 */
	final void setupLayout(){
		// setupLayout replaces the content view. It is the only place that assigns listView,
		// searchBox, db and contentLayout.
		setContentView(R.layout.activity_babsmenu);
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
		// The DAO is created here but not opened; LoadDataTask receives this activity.
		db = new GhorarDao(this);
		contentLayout = findViewById(R.id.contentLayout);
		listView = (ListView) findViewById(R.id.list1);
		listView.setOnItemClickListener(this);
		searchBox = (EditText) findViewById(R.id.editText1);
		searchBox.setTypeface(mitraFont);
		// In the other mode the hint stays as the layout defines it.
		if(faMode){
			searchBox.setHint(PersianTextUtils.normalize(getResources().getString(R.string.search_hint)));
		}
		searchBox.setOnTouchListener(new MainSearchTouchListener(this));
		searchBox.addTextChangedListener(new SearchTextWatcher(this));
		
		// Started last, once listView, searchBox and db are assigned.
		new LoadDataTask(this).execute();		
		
	}

	@Override
	public void onBackPressed(){
		// Example: a first press at t=0 sets the flag and shows the toast. A second press before
		// the runnable posted for t=2000 starts ExitDActivity with a fade and then lets super
		// finish this activity.
		if(exitPending){
			//do the exit
			Intent i = new Intent(MainActivity.this, ExitDActivity.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			super.onBackPressed();
		}else{
			//pop up a message
			exitPending = true;
			String exitText = faMode ? PersianTextUtils.normalize(getString(R.string.exit_alert)) : getString(R.string.exit_alert);
			
			Toast.makeText(MainActivity.this, exitText, Toast.LENGTH_SHORT).show();
			// The Handler is created on the UI thread, so the runnable runs there after 2000 ms.
			new Handler().postDelayed(new FlagResetRunnable(this), 2000);
		}
	}

	@Override
	public void onClick(View view) {
		// Serves the three buttons of the about dialog, which register this activity as their
		// listener. The text comes from the matching ab_text string, and any other view id leaves
		// the layout's text unchanged.
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.widget_small);
		ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView1);
		// The small widget layout's image is hidden so only the text shows.
		imageView.setVisibility(View.GONE);
		TextView textView = (TextView) dialog.findViewById(R.id.textView1);
		textView.setTypeface(mitraFont);
		if(faMode){
			switch (view.getId()) {
			case R.id.button1:
				textView.setText(PersianTextUtils.normalize(getString(R.string.ab_text1)));
				break;
			case R.id.button2:
				textView.setText(PersianTextUtils.normalize(getString(R.string.ab_text2)));
				break;
			case R.id.button3:
				textView.setText(PersianTextUtils.normalize(getString(R.string.ab_text3)));
				break;
			default:
				break;
			}
		}else{
			switch (view.getId()) {
			case R.id.button1:
				textView.setText(R.string.ab_text1);
				break;
			case R.id.button2:
				textView.setText(R.string.ab_text2);
				break;
			case R.id.button3:
				textView.setText(R.string.ab_text3);
				break;
			default:
				break;
			}
		}
		dialog.show();        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}


	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent pp = new Intent(MainActivity.this, BabEnterActivity.class);
		// Puts the tapped chapter's id under "babID", the key BabEnterActivity reads.
		pp.putExtra("babID", ((Bab) adapter.getItem(position)).getId());
		startActivity(pp);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent i;
		switch (item.getItemId()) {
		case R.id.item1: // favorites
			i = new Intent(this, SelectedActivity.class);
			startActivity(i);
			break;
		case R.id.item2: // about
			// The about dialog's buttons call back into onClick above, which opens a second dialog
			// on top of this one.
			final Dialog dialog = new Dialog(this);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); 
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_about);
			Button button1 = (Button) dialog.findViewById(R.id.button1);
			Button button2 = (Button) dialog.findViewById(R.id.button2);
			Button button3 = (Button) dialog.findViewById(R.id.button3);
			button1.setTypeface(royaFont);
			button2.setTypeface(royaFont);
			button3.setTypeface(royaFont);
			button1.setOnClickListener(this);
			button2.setOnClickListener(this);
			button3.setOnClickListener(this);
			TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
			TextView textView2 = (TextView) dialog.findViewById(R.id.textView2);
			textView1.setTypeface(mitraFont);
			textView2.setTypeface(mitraFont);
			if(faMode){
				button1.setText(PersianTextUtils.normalize(getString(R.string.about_but1)));
				button2.setText(PersianTextUtils.normalize(getString(R.string.about_but2)));
				button3.setText(PersianTextUtils.normalize(getString(R.string.about_but3)));
				textView1.setText(PersianTextUtils.normalize(getString(R.string.app_title)+"\n"+getResources().getString(R.string.app_about1)+"\n"+getString(R.string.app_about2)));
				textView2.setText(PersianTextUtils.normalize(getString(R.string.app_about3)+"\n"+getString(R.string.app_about4)+"\n"+getString(R.string.app_about5)));
			}else{
				button1.setText(getString(R.string.about_but1));
				button2.setText(getString(R.string.about_but2));
				button3.setText(getString(R.string.about_but3));
				textView1.setText(getString(R.string.app_title)+"\n"+getString(R.string.app_about1)+"\n"+getString(R.string.app_about2));
				textView2.setText(getResources().getString(R.string.app_about3)+"\n"+getString(R.string.app_about4)+"\n"+getString(R.string.app_about5));
			}
			dialog.setCancelable(true);
			dialog.show();
			break;
		case R.id.item3: // exit
			// Finishes this activity before starting the exit screen, with a fade between them.
			finish();
			i = new Intent(MainActivity.this, ExitDActivity.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.item4: // preferences
			i = new Intent(MainActivity.this, PreferencesActivity.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		case R.id.item5: // search
			i = new Intent(MainActivity.this, SearchActivity.class);
			startActivity(i);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
