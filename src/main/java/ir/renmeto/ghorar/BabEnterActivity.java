/*
 * Shows one chapter, picked by the "babID" extra. It loads the chapter and its verses from
 * GhorarDao, fills three header text views and lists the verses through VerseAdapter. A long press
 * on a verse opens a context menu, and the choice starts an SMS composer with the Arabic text, the
 * Persian text or both. The "facorr" preference (default true here) sets faMode, and faMode
 * decides whether shown strings go through PersianTextUtils.normalize. The database is opened and
 * closed around each query rather than kept open.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.PersianTextUtils;
import ir.renmeto.ghorar.adapter.Verse;
import ir.renmeto.ghorar.adapter.VerseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BabEnterActivity extends Activity{
	String babId;
	GhorarDao dbHelper;
	Bab bab;
	boolean faMode;                           
	SharedPreferences preferences;
	ListView listView;
	VerseAdapter adapter;
	List items = new ArrayList();
	Typeface mitraFont;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The menu was registered on listView, so its menu info is an AdapterContextMenuInfo, and
		// info.position indexes the same adapter the list shows.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);         
		sendIntent.setType("vnd.android-dir/mms-sms");
		Verse thisHadith = (Verse) adapter.getItem(info.position);
		// Ids 0, 1 and 2 are the ones onCreateContextMenu adds. Any other id leaves sms_body
		// unset, but the composer is still started below.
		switch (item.getItemId()) {
		case 0:
			// The body is the naghl string, a newline, the Arabic text, a blank line, then the app
			// name. Case 2 puts the Persian text on its own line after the Arabic.
			sendIntent.putExtra("sms_body", getString(R.string.naghl)+"\n"+thisHadith.getArText()+"\n\n"+getString(R.string.app_name));
			break;
		case 1:
			sendIntent.putExtra("sms_body", getString(R.string.naghl)+"\n"+thisHadith.getFaText()+"\n\n"+getString(R.string.app_name));
			break;
		case 2:
			sendIntent.putExtra("sms_body", getString(R.string.naghl)+"\n"+thisHadith.getArText()+"\n"+thisHadith.getFaText()+"\n\n"+getString(R.string.app_name));
			break;
		}
		startActivity(sendIntent);
		return true;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_babenter);
		
		mitraFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");
		//set up action bar
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
    		// The action bar exists only above API 10, hence the version check around these calls.
    		getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3a6357")));
    		getActionBar().setDisplayShowTitleEnabled(false);
    		getActionBar().setDisplayShowTitleEnabled(true);
    	}
		// Looks up the platform's internal action bar title view by name. getIdentifier returns 0
		// when the name is unknown, and the null check below covers the case where no view is
		// found.
		int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
		TextView yourTextView = (TextView) getWindow().findViewById(titleId);
		if(yourTextView != null){
			yourTextView.setTypeface(mitraFont);
		}
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// The default is true here, while MainActivity reads the same key with a default of false.
		faMode = preferences.getBoolean("facorr", true);
		Bundle extras = getIntent().getExtras();
		// Expects the extras that MainActivity.onItemClick puts under "babID". Starting this
		// activity without any extras makes extras null, and this line then throws.
		babId = extras.getString("babID");
		Log.i("sdasdsa","babID="+babId);
		// The helper is opened for the single chapter lookup and closed again; it is reopened
		// below for the verse list.
		dbHelper = new GhorarDao(this);
		dbHelper.open();
		bab = dbHelper.getBab(babId);
		dbHelper.close();
		final TextView textViewar = (TextView) findViewById(R.id.textViewar);
		TextView textViewfa = (TextView) findViewById(R.id.textViewfa);
		final TextView textViewtop = (TextView) findViewById(R.id.button1upr);
		textViewtop.setTypeface(mitraFont);
		textViewar.setTypeface(mitraFont);
		textViewfa.setTypeface(mitraFont);
		if(faMode){
			textViewar.setText(PersianTextUtils.normalize(bab.getArName()));
			textViewfa.setText(PersianTextUtils.normalize(bab.getFaName()));
			textViewtop.setText(PersianTextUtils.normalize(bab.getContent()));
		}else{
			textViewar.setText(bab.getArName());
			textViewfa.setText(bab.getFaName());
			textViewtop.setText(bab.getContent());
		}
		listView = (ListView) findViewById(R.id.list1);
		dbHelper.open();
		// Verses are fetched by the same babId that was used to load the chapter header.
		ArrayList<Verse> hadiths = dbHelper.getVersesByParent(babId);
		dbHelper.close();
		adapter = new VerseAdapter(this, hadiths, hadiths);
		listView.setAdapter(adapter);		
		// Without this registration a long press on a row would not call onCreateContextMenu.
		registerForContextMenu(listView);
		
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Items 0 to 2 are the SMS entries that onContextItemSelected serves.
		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		menu.setHeaderTitle(getString(R.string.sms_select));
		for (int i = 0; i < 3; i++) {
			menu.add(Menu.NONE, i, i, faMode ? PersianTextUtils.normalize(menuItems[i]) : menuItems[i]);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_bab, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only item1 is handled. Every item is still passed to super, which decides the return
		// value.
		switch (item.getItemId()) {
		case R.id.item1: // favorites
			startActivity(new Intent(this, SelectedActivity.class));
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

}
