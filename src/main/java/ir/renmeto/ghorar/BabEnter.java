/*
 * Shows one chapter read from an asset file as a list of Arabic and Persian text pairs, and lets
 * the user share, copy or mark each entry. onCreate takes the chapter number and names from the
 * intent extras; readFiles loads "gh/bab" plus that number, joins its lines and splits on "#". The
 * pieces after the first alternate Persian then Arabic and fill two parallel arrays that MyAdapter
 * draws row by row. Marked entries live in three "%"-joined preference strings, Select_art,
 * Select_fat and Select_bnom, whose positions correspond. The "facorr" preference decides
 * throughout whether text goes through Tools.fa.
 */
package ir.renmeto.ghorar;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class BabEnter extends ListActivity {
	TextView textar, textfa;
	Button butupr;
	private ArrayAdapter<String> adapter = null;
	private String[] items, itemsfa, itemsar;
	private ArrayList<String> itemsara = new ArrayList<String>();
	private ArrayList<String> itemsfaa = new ArrayList<String>();
	/**
	 * BabNom picks the asset file, labels the header button and is stored with each marked entry;
	 * BabFarsi and BabArabic are only shown in the header.
	 */
	private String BabNom, BabFarsi, BabArabic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bab_enter);
		Bundle extras = getIntent().getExtras();
		// All three extras are expected in the launching intent; readFiles reads BabNom from it a
		// second time.
		BabNom = extras.getString("BabNom");
		BabFarsi = extras.getString("BabFarsi");
		BabArabic = extras.getString("BabArabic");
		Log.i("---", BabNom + ":" + BabFarsi + ":" + BabArabic);
		Typeface mitra = Typeface.createFromAsset(getAssets(),
				"fonts/BMitra.ttf");
		textar = (TextView) findViewById(R.id.textViewar);
		textfa = (TextView) findViewById(R.id.textViewfa);
		butupr = (Button) findViewById(R.id.button1upr);

		boolean facorr = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("facorr", true);
		if (facorr) {
			textar.setText(Tools.fa(BabArabic));
			textfa.setText(Tools.fa(BabFarsi));
			butupr.setText(Tools.fa(BabNom));
		} else {
			textar.setText(BabArabic);
			textfa.setText(BabFarsi);
			butupr.setText(BabNom);
		}

		butupr.setTypeface(mitra);
		textar.setTypeface(mitra);
		textfa.setTypeface(mitra);

		// Index 0 of the result is the text before the first "#", and the loop below skips it.
		items = readFiles();

		itemsara.clear();
		itemsfaa.clear();

		// Example: pieces ["", "fa1", "ar1", "fa2", "ar2"] send odd indices 1 and 3 to the Persian
		// list and even 2 and 4 to the Arabic list, giving itemsfa [fa1, fa2] and itemsar [ar1,
		// ar2]. An odd number of pieces after index 0 leaves itemsfa one longer than itemsar.
		for (int i = 1; i < items.length; i++) {
			if (i % 2 != 0) {
				itemsfaa.add(items[i]);
			} else {
				itemsara.add(items[i]);
			}
			Log.i("---", items[i]);
		}
		// convert array list to string array
		itemsar = itemsara.toArray(new String[itemsara.size()]);
		// itemsar and itemsfa stay as fields because onContextItemSelected reads them by row
		// position.
		itemsfa = itemsfaa.toArray(new String[itemsfaa.size()]);
		Log.i("---", String.valueOf(itemsar.length));
		Log.i("---", String.valueOf(itemsfa.length));
		Log.i("---", "OK!");

		// create a new ArrayAdapter containing all Strings at the top level
		adapter = new MyAdapter(this, android.R.layout.simple_list_item_1,
				R.id.textView1, itemsar, itemsfa);
		// The adapter is backed by itemsar, so the row count equals the number of Arabic pieces,
		// and row i pairs itemsar[i] with itemsfa[i].
		setListAdapter(adapter);

		// Registering the list gives each row a long-press menu built in onCreateContextMenu.
		registerForContextMenu(getListView());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_bab, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only item1 is handled here, opening Selected; every item is still passed on to the
		// superclass.
		if (item.getItemId() == R.id.item1) {
			Intent i = new Intent(this, Selected.class);
			startActivity(i);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// Each menu item's id is its index in the contextmenu string array, and
		// onContextItemSelected maps ids 0 to 5 to actions, so that array's order decides which
		// label runs which action.
		String[] menuItems = getResources().getStringArray(R.array.contextmenu);
		menu.setHeaderTitle(getResources().getString(R.string.sms_select));

		boolean facorr = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("facorr", true);

		if (facorr) {
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, Tools.fa(menuItems[i]));
			}
		} else {
			for (int i = 0; i < menuItems.length; i++) {
				menu.add(Menu.NONE, i, i, menuItems[i]);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// info.position is the pressed row's index in the adapter, which is also its index in
		// itemsar and itemsfa.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		int menuItemIndex = item.getItemId();
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Ids 0 to 2 open the SMS composer with the Arabic text, the Persian text, or both joined
		// by a newline, each wrapped between the naghl string and the app name; ids 3 to 5 copy
		// the same three choices to the clipboard without that wrapping.
		if (menuItemIndex == 0) {
			// RemoveNumbers strips digits and hyphens, so those are never part of the shared text.
			sendIntent.putExtra("sms_body", getResources().getString(R.string.naghl) + "\n" + RemoveNumbers(itemsar[info.position])+"\n\n"+getResources().getString(R.string.app_name));
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} else if (menuItemIndex == 1) {
			sendIntent.putExtra("sms_body", getResources().getString(R.string.naghl) + "\n" + RemoveNumbers(itemsfa[info.position])+"\n\n"+getResources().getString(R.string.app_name));
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} else if (menuItemIndex == 2) {
			sendIntent.putExtra("sms_body", getResources().getString(R.string.naghl) + "\n" + RemoveNumbers(itemsar[info.position] + "\n" + itemsfa[info.position])+"\n\n"+getResources().getString(R.string.app_name));
			sendIntent.setType("vnd.android-dir/mms-sms");
			startActivity(sendIntent);
		} else if (menuItemIndex == 3) {
			clipboard.setText(RemoveNumbers(itemsar[info.position]));
			Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
		} else if (menuItemIndex == 4) {
			clipboard.setText(RemoveNumbers(itemsfa[info.position]));
			Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
		} else if (menuItemIndex == 5) {
			clipboard.setText(RemoveNumbers(itemsar[info.position] + "\n" + itemsfa[info.position]));
			Toast.makeText(this, R.string.copy_toast, Toast.LENGTH_SHORT).show();
		}
		// Returning true marks the selection as handled even for ids outside 0 to 5.
		return true;
	}

	/**
	 * Draws each row from two parallel arrays, Arabic from stringsar and Persian from stringsfa at
	 * the same position, with the 1-based row number on a button and a checkbox that adds or
	 * removes the entry from the stored selection.
	 */
	private class MyAdapter extends ArrayAdapter<String> {
		private final String[] stringsar;
		private String[] stringsfa;

		public MyAdapter(Context context, int resource, int textViewResourceId,
				String[] stringsar, String[] stringsfa) {
			super(context, resource, textViewResourceId, stringsar);
			this.stringsar = stringsar;
			this.stringsfa = stringsfa;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is not reused, so every call inflates a fresh row and loads both fonts
			// again.
			View row = inflater.inflate(R.layout.bab_enter_list, parent, false);

			final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			Typeface mitra = Typeface.createFromAsset(BabEnter.this.getAssets(),
					"fonts/BMitra.ttf");
			Typeface roya = Typeface.createFromAsset(BabEnter.this.getAssets(),
					"fonts/BRoya.ttf");

			final String[] itemsar = stringsar;
			final String[] itemsfa = stringsfa;
			TextView tvar = (TextView) row.findViewById(R.id.textView1);
			TextView tvfa = (TextView) row.findViewById(R.id.textView2);
			Button hadisnum = (Button) row.findViewById(R.id.button1);

			final CheckBox sel_check = (CheckBox) row.findViewById(R.id.selected);
			sel_check.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The click has already toggled the box, so flipping it back makes isChecked
					// report the state before the click; the branches below then set the final
					// state themselves.
					sel_check.setChecked(!sel_check.isChecked());
					SharedPreferences.Editor editor = settings.edit();
					String d1 = settings.getString("Select_art", null);
					boolean facorr = settings.getBoolean("facorr", true);
					String[] itemt1, itemt2, itemt3;
					// A null Select_art means nothing is marked yet, and the else branch starts
					// all three lists with this row.
					if (d1 != null) {
						// The box was checked before the click, so the three lists are rebuilt
						// without this row.
						if (sel_check.isChecked()) {
							String dh1 = settings.getString("Select_art", null);
							String dh2 = settings.getString("Select_fat", null);
							String dh3 = settings.getString("Select_bnom", null);
							// Splitting the three strings in step makes itemt1[m], itemt2[m] and
							// itemt3[m] describe one marked entry, which relies on all three
							// having the same number of parts.
							itemt1 = dh1.split("%");
							itemt2 = dh2.split("%");
							itemt3 = dh3.split("%");
							// Putting null removes the keys, and committing before the loop makes
							// the reads below see empty lists, so the loop rebuilds them from
							// nothing.
							editor.putString("Select_art", null);
							editor.putString("Select_fat", null);
							editor.putString("Select_bnom", null);
							editor.commit();
							if (facorr) {
								for (int m = 0; m < itemt1.length; m++) {
									// Entries whose text equals this row's digit-free Arabic text
									// are dropped and all others kept by prepending. Example:
									// stored "a%b%c" with this row "b" writes "a" at m=0, skips b,
									// then writes "c%a" at m=2, so kept entries come out in
									// reversed order.
									if (!RemoveNumbers(Tools.fa(itemsar[position])).equals(Tools.fa(itemt1[m]))) {
										if (settings.getString("Select_art", null) != null) {
											editor.putString("Select_art",
													Tools.fa(itemt1[m] + "%" + settings.getString("Select_art", null)));
											editor.putString("Select_fat",
													Tools.fa(itemt2[m] + "%" + settings.getString("Select_fat", null)));
											editor.putString("Select_bnom",
													Tools.fa(itemt3[m] + "%" + settings.getString("Select_bnom", null)));
											editor.commit();
										} else {
											editor.putString("Select_art", itemt1[m]);
											editor.putString("Select_fat", itemt2[m]);
											editor.putString("Select_bnom", itemt3[m]);
											editor.commit();
										}
									}
								}
							} else {
								for (int m = 0; m < itemt1.length; m++) {
									if (!RemoveNumbers(itemsar[position]).equals(itemt1[m])) {
										if (settings.getString("Select_art", null) != null) {
											editor.putString("Select_art",
													itemt1[m] + "%" + settings.getString("Select_art", null));
											editor.putString("Select_fat",
													itemt2[m] + "%" + settings.getString("Select_fat", null));
											editor.putString("Select_bnom",
													itemt3[m] + "%" + settings.getString("Select_bnom", null));
											editor.commit();
										} else {
											editor.putString("Select_art", itemt1[m]);
											editor.putString("Select_fat", itemt2[m]);
											editor.putString("Select_bnom", itemt3[m]);
											editor.commit();
										}
									}
								}
							}
							// Removing all entries this way still leaves the keys absent, so the
							// next mark goes through the first-entry branch again.
							sel_check.setChecked(false);
						} else {
							// The box was unchecked and a list exists: this row is prepended to
							// all three lists, with the chapter number going to Select_bnom.
							sel_check.setChecked(true);
							editor.putString("Select_art",
									RemoveNumbers(itemsar[position])
											+ "%" + settings.getString("Select_art", null));
							editor.putString("Select_fat",
									RemoveNumbers(itemsfa[position])
											+ "%" + settings.getString("Select_fat", null));
							editor.putString("Select_bnom",
									BabNom + "%" + settings.getString("Select_bnom", null));
							editor.commit();
						}
					} else {
						// The first mark stores the row alone, with no "%" separator.
						sel_check.setChecked(true);
						if (facorr) {
							editor.putString("Select_art", RemoveNumbers(Tools.fa(itemsar[position])));
							editor.putString("Select_fat", RemoveNumbers(Tools.fa(itemsfa[position])));
							editor.putString("Select_bnom", BabNom);
							editor.commit();
						} else {
							editor.putString("Select_art", RemoveNumbers(itemsar[position]));
							editor.putString("Select_fat", RemoveNumbers(itemsfa[position]));
							editor.putString("Select_bnom", BabNom);
							editor.commit();
						}
					}

					// The toast reports the checkbox's final state, marked or unmarked.
					if (facorr) {
						if (sel_check.isChecked()) {
							Toast.makeText(
									getBaseContext(),
									Tools.fa(getResources().getString(R.string.sel_notice)),
									3000).show();
						} else {
							Toast.makeText(
									getBaseContext(),
									Tools.fa(getResources().getString(R.string.sel_notice_not)),
									3000).show();
						}
					} else {
						if (sel_check.isChecked()) {
							Toast.makeText(getBaseContext(),
									getResources().getString(R.string.sel_notice), 3000)
									.show();
						} else {
							Toast.makeText(getBaseContext(),
									getResources().getString(R.string.sel_notice_not), 3000)
									.show();
						}
					}
				}
			});
			tvar.setTypeface(mitra);
			tvfa.setTypeface(roya);
			hadisnum.setTypeface(roya);

			boolean facorr = settings.getBoolean("facorr", true);
			if (facorr) {
				tvar.setText(RemoveNumbers(Tools.fa(itemsar[position])));
				tvfa.setText(RemoveNumbers(Tools.fa(itemsfa[position])));
				// The shown number is position plus one, so the first row reads "1".
				hadisnum.setText(String.valueOf(position + 1));
			} else {
				tvar.setText(RemoveNumbers(itemsar[position]));
				tvfa.setText(RemoveNumbers(itemsfa[position]));
				hadisnum.setText(String.valueOf(position + 1));
			}

			// mark the row as selected if it is already saved
			String dr1 = settings.getString("Select_art", null);
			// A row is shown as checked when its digit-free Arabic text equals any stored entry;
			// matching is by text, so rows with identical text all show as checked.
			if (dr1 != null) {
				String[] items_ar;
				if (facorr) {
					items_ar = Tools.fa(dr1).split("%");
				} else {
					items_ar = dr1.split("%");
				}
				for (int q = 0; q < items_ar.length; q++) {
					if (RemoveNumbers(itemsar[position]).equals(items_ar[q])) {
						sel_check.setChecked(true);
					}
				}
			}

			return row;
		}
	}

	/**
	 * Line breaks are dropped when lines are appended, so entries are separated only by "#". If
	 * opening or reading fails, the error is printed and whatever was read so far is split; an
	 * empty text yields one empty piece and so an empty list.
	 */
	private String[] readFiles() {
		Bundle extras = getIntent().getExtras();
		BabNom = extras.getString("BabNom");
		String Babtext;
		StringBuilder sb = new StringBuilder();
		InputStream is = null;
		try {
			is = getResources().getAssets().open("gh/bab" + BabNom);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8000);
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		boolean facorr = PreferenceManager.getDefaultSharedPreferences(
				getBaseContext()).getBoolean("facorr", true);
		// Splitting happens after Tools.fa, so any "#" in its output counts as a separator.
		if (facorr) {
			Babtext = Tools.fa(sb.toString());
		} else {
			Babtext = sb.toString();
		}

		String[] Babtext2 = Babtext.toString().split("#");
		return Babtext2;
	}

	/**
	 * Removes every hyphen and every ASCII digit 0 to 9 and passes all other characters through;
	 * example: "12-ab3c" becomes "abc".
	 */
	public String RemoveNumbers(String str) {
		str = str.replace("-", "");
		for (int i = 0; i < 10; i++) {
			str = str.replace(String.valueOf(i), "");
		}
		return str;
	}
}
