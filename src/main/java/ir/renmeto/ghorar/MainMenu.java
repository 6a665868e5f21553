/*
 * Shows the lines of a bundled raw text file as a numbered, searchable list and opens a detail
 * screen for the line tapped. A background task reads the file, builds a parallel array of 1-based
 * numbers, and then installs an adapter that splits each line on '#' into three displayed fields.
 * Typing in the search box rebuilds filtered copies of both arrays and swaps in a new adapter. A
 * click passes the fields of the matching line to BabEnter. The options menu and the back key open
 * other screens.
 */
package ir.renmeto.ghorar;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class MainMenu extends ListActivity {
	/**
	 * items11 holds every file line and items21 its 1-based number at the same index; items12 and
	 * items22 are the filtered pair built by the search box.
	 */
	private String[] items11;
	private String[] items12;
	private String[] items21;
	private String[] items22;
	private String[] items_click;
	private ArrayAdapter<String> adapter = null;
	EditText et;
	/**
	 * Set on the first text change and never cleared, so later clicks always index the filtered
	 * arrays. With an empty query, contains("") matches every line, so the filtered arrays then
	 * equal the full ones.
	 */
	boolean issearch = false;
	int textlength = 0;
	/**
	 * array_sort2 is shared by the background numbering and the search filter, which both clear it
	 * before filling it.
	 */
	private ArrayList<String> array_sort1 = new ArrayList<String>();
	private ArrayList<String> array_sort2 = new ArrayList<String>();
	private ArrayList<String> array_file = new ArrayList<String>();

	/**
	 * Clears array_file first so repeated calls do not append to the previous read. An IOException
	 * stops reading, and the lines read up to that point are still returned.
	 */
	private String[] read_file() {
		InputStream inputStream = null;
		array_file.clear();
		try {
			inputStream = getResources().openRawResource(R.raw.babs);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					inputStream), 8000);
			String line;
			while ((line = in.readLine()) != null) {
				array_file.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(getBaseContext());
		@SuppressWarnings("unused")
		boolean persian = sharedPref.getBoolean("facorr", true);
		// toArray copies into a new array, so later clears of array_file do not change arrays
		// already handed out.
		String[] Babtext = array_file.toArray(new String[array_file.size()]);
		return Babtext;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babsmenu);
		// The task leaves items11 null until its background step finishes. It hides the search box
		// until then, so the filter below cannot run against a null array.
		new MyTask().execute();
		et = (EditText) findViewById(R.id.editText1);
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

				issearch = true;
				textlength = et.getText().length();
				array_sort1.clear();
				array_sort2.clear();
				for (int i = 0; i < items11.length; i++) {
					// A line shorter than the query cannot contain it. For example, a 2-character
					// query skips a 1-character line before the contains check.
					if (textlength <= items11[i].length()) {
						if (items11[i].toString().contains(
								et.getText().toString())) {
							// Matches are added in pairs so each match keeps its original number.
							// If items11[4] matches, items21[4] ("5") is added beside it.
							array_sort1.add(items11[i]);
							array_sort2.add(items21[i]);
						}
					}
				}
				items12 = array_sort1.toArray(new String[array_sort1.size()]);
				items22 = array_sort2.toArray(new String[array_sort2.size()]);
				// A new adapter is built on every keystroke from the freshly copied filtered
				// arrays.
				getListView().setAdapter(
						new MyAdapter(MainMenu.this,
								android.R.layout.simple_list_item_1,
								R.id.textView1, items12, items22));

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.item1) {
			startActivity(new Intent(this, Selected.class));
		} else if (item.getItemId() == R.id.item2) {
			startActivity(new Intent(this, About.class));
		} else if (item.getItemId() == R.id.item3) {
			// The activity is finished before ExitD starts, so ExitD does not return to this list.
			finish();
			startActivity(new Intent(this, ExitD.class));

			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else if (item.getItemId() == R.id.item4) {
			startActivity(new Intent(this, PreferencesActivity.class));
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// Back finishes this screen and opens ExitD with a fade. Any exception there is discarded,
		// and the key is still marked consumed so the default back handling never runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				try {
					super.finish();
					startActivity(new Intent(this, ExitD.class));
					overridePendingTransition(android.R.anim.fade_in,
							android.R.anim.fade_out);
				} catch (Exception e) {
				}
				consumed = true;
				break;
			}
		}
		if (!consumed)
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Intent i = new Intent(this, BabEnter.class);
		// The array read again here is used only by the log call after startActivity.
		items_click = read_file();
		if (issearch) {
			// Field 1 of the '#'-split line goes to "BabFarsi" and field 0 to "BabArabic". For
			// "a#b#c", BabArabic is "a" and BabFarsi is "b".
			i.putExtra("BabFarsi", items12[position].split("#")[1]);
			i.putExtra("BabArabic", items12[position].split("#")[0]);
			i.putExtra("BabNom", items22[position]);
		} else {
			i.putExtra("BabFarsi", items11[position].split("#")[1]);
			i.putExtra("BabArabic", items11[position].split("#")[0]);
			i.putExtra("BabNom", items21[position]);
		}

		startActivity(i);
		Log.i("---", items_click[position].split("#")[1]);
		Log.i("---", String.valueOf(position + 1));
	}

	/**
	 * strings1 is passed to the superclass, so the row count is strings1.length. strings2 is
	 * indexed by the same position, so it must be at least that long.
	 */
	private class MyAdapter extends ArrayAdapter<String> {
		private final String[] strings1;
		private String[] strings2;

		public MyAdapter(Context context, int resource, int textViewResourceId,
				String[] strings1, String[] strings2) {
			super(context, resource, textViewResourceId, strings1);
			this.strings1 = strings1;
			this.strings2 = strings2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and both fonts are loaded from assets on every call;
			// convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(R.layout.bab_list_new,
					parent, false);

			Typeface show = Typeface.createFromAsset(getAssets(),
					"fonts/BMitra.ttf");
			Typeface showfa = Typeface.createFromAsset(getAssets(),
					"fonts/BRoya.ttf");
			String[] itemstitr = strings1;
			String[] itemsnom = strings2;
			TextView tvar = (TextView) row.findViewById(R.id.textView1);
			TextView tvfa = (TextView) row.findViewById(R.id.textView2);
			LinearLayout lll = (LinearLayout) row
					.findViewById(R.id.linearLayoutL);
			LinearLayout llr = (LinearLayout) row
					.findViewById(R.id.linearLayoutR);
			// Alternate row shading
			if (position % 2 != 0) {
				// Odd positions (1, 3, …) get the tint. Because each row is freshly inflated, even
				// rows need no reset to the default background.
				lll.setBackgroundColor(Color.parseColor("#b5d5c0"));
				llr.setBackgroundColor(Color.parseColor("#b5d5c0"));
			}
			Button babnum = (Button) row
					.findViewById(R.id.button1);
			Button heknum = (Button) row
					.findViewById(R.id.button2);
			tvar.setTypeface(show);
			tvfa.setTypeface(showfa);
			babnum.setTypeface(showfa);
			heknum.setTypeface(showfa);
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			// The default here is true, while onPreExecute reads the same key with default false.
			// With the preference never set, the loading dialog shows plain strings but the rows
			// pass through Tools.fa.
			boolean persian = sharedPref.getBoolean("facorr", true);
			if (persian) {
				// Each line needs at least three '#'-separated fields, or index 2 throws. For
				// "a#b#c", tvar shows "a", tvfa shows "b", heknum shows "c", and babnum shows the
				// number from strings2.
				tvar.setText(Tools.fa(itemstitr[position].split("#")[0]));
				tvfa.setText(Tools.fa(itemstitr[position].split("#")[1]));
				babnum.setText(Tools.fa(itemsnom[position]));
				heknum.setText(Tools.fa(itemstitr[position].split("#")[2]));
			} else {
				tvar.setText(itemstitr[position].split("#")[0]);
				tvfa.setText(itemstitr[position].split("#")[1]);
				babnum.setText(itemsnom[position]);
				heknum.setText(itemstitr[position].split("#")[2]);
			}
			return row;
		}
	}

	/**
	 * onPreExecute runs on the UI thread and shows a non-cancelable spinner, then hides the search
	 * box. doInBackground reads the file and builds the numbers. onPostExecute, back on the UI
	 * thread, removes the spinner, restores the box and installs the adapter.
	 */
	private class MyTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			boolean persian = sharedPref.getBoolean("facorr", false);
			if (persian) {
				progressDialog = ProgressDialog.show(
						MainMenu.this, Tools.fa(getResources().getString(
								R.string.loading_title)),
						Tools.fa(getResources().getString(R.string.loading)),
						true);
			} else {
				progressDialog = ProgressDialog.show(
						MainMenu.this,
						getResources().getString(R.string.loading_title),
						getResources().getString(R.string.loading), true);
			}
			MainMenu.this.et = (EditText) MainMenu.this.findViewById(R.id.editText1);
			MainMenu.this.et.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			items11 = read_file();
			// Cleared first because the search filter also fills this list.
			array_sort2.clear();
			// Counts from 1 up to the line count, so a 3-line file yields "1", "2", "3".
			for (int i = 1; i < items11.length + 1; i++) {
				array_sort2.add(String.valueOf(i));
			}
			items21 = array_sort2.toArray(new String[array_sort2.size()]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			progressDialog.dismiss();
			MainMenu.this.et = (EditText) MainMenu.this.findViewById(R.id.editText1);
			MainMenu.this.et.setVisibility(View.VISIBLE);
			SharedPreferences sharedPref = PreferenceManager
					.getDefaultSharedPreferences(getBaseContext());
			boolean persian = sharedPref.getBoolean("facorr", true);
			if (persian) {
				et.setHint(Tools
						.fa(getResources().getString(R.string.search_hint)));
			}
			Typeface show = Typeface.createFromAsset(getAssets(),
					"fonts/BMitra.ttf");
			// The font is applied only after the box becomes visible. The hint is converted only
			// when the preference is on.
			et.setTypeface(show);
			adapter = new MyAdapter(
					MainMenu.this,
					android.R.layout.simple_list_item_1, R.id.textView1,
					items11, items21);
			// The list stays empty until this adapter is set.
			setListAdapter(MainMenu.this.adapter);

		}

	}

}
