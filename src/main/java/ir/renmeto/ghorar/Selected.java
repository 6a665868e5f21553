/*
 * Shows the user's saved selections as an expandable list: chapters are the groups, and saved
 * items are the children under them. loadData reads three parallel "%"-separated preference lists
 * ("Select_bnom", "Select_art", "Select_fat") and the chapter lines of the raw resource babs. It
 * fills babs and hadis, which onCreate passes to myExpandableAdapter. Each child row has a context
 * menu that sends or copies its text. Clicking a row's checkbox removes that item from the
 * preferences and restarts the activity so loadData runs again.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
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
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Selected  extends Activity
{
	private ExpandableListView l;

	private TextView help_tx ;

	private ArrayList <String> babs ;

	/**
	 * Children per group: hadis.get(g) holds one list per saved item, and element 0 of that list
	 * is the string "art@fat".
	 */
	private ArrayList<ArrayList<ArrayList<String>>> hadis;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selected);

		help_tx=(TextView)findViewById(R.id.textView1);
		help_tx.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/BRoya.ttf"));

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean facorr = settings.getBoolean("facorr", true);
		// The "facorr" setting defaults to true and decides whether text is passed through
		// Tools.fa before it is shown; every view in this class checks it the same way.
		if (facorr) help_tx.setText(Tools.fa(getResources().getString(R.string.help1)));
		else help_tx.setText(getResources().getString(R.string.help1));

		l = (ExpandableListView)findViewById(R.id.expandableListView1);

		loadData();
		myExpandableAdapter adapter = new myExpandableAdapter(this, babs, hadis);
		l.setAdapter(adapter);




	}

	private ArrayList<String> array_file = new ArrayList<String>();
	/**
	 * Returns every line of the raw resource babs in order, so element n-1 is chapter n. The
	 * buffer is cleared first so that repeated calls do not add to it.
	 */
	private String[] readFiles() {
		array_file.clear(); 

		InputStream is = null;
		try {
			is = getResources().openRawResource(R.raw.babs);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8000);

			String line;
			try {
				while ((line = reader.readLine()) != null) {

					array_file.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean facorr = settings.getBoolean("facorr", true);


		String Babtext[] = new String[array_file.size()];
		Babtext = array_file.toArray(Babtext);
		return Babtext;
	}

	/**
	 * Builds babs and hadis from the preferences. The three "Select_*" lists are parallel, so
	 * position w in each describes the same saved item.
	 */
	private void loadData()
	{

		babs = new ArrayList <String> () ;

		hadis =new ArrayList<ArrayList<ArrayList<String>>>();

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// "00000" is the default used when nothing is saved; in that case no groups are made and
		// the help text stays visible.
		String d1 =settings.getString("Select_bnom", "00000");

		String babs_name[] = readFiles();
		if(!d1.equals("00000")){
			String babs_nom[]  = d1.split("%");
			Log.i("---", d1);
			// remove duplicate chapter numbers
			List <String> list = Arrays.asList(babs_nom);
			// The groups follow the set's iteration order, not the saved order.
			Set <String> set = new HashSet<String> (list);
			babs_nom = new String[set.size()] ;
			set.toArray(babs_nom);
			for (int i1=0;i1<babs_nom.length;i1++)
			{
				// Chapter numbers are 1-based. For example "3" reads babs_name[2], and a line
				// "X#Y" becomes the label "X@@Y".
				babs.add(babs_name[Integer.valueOf(babs_nom[i1])-1].split("#")[0]+"@@"+
						babs_name[Integer.valueOf(babs_nom[i1])-1].split("#")[1]) ;			
				hadis.add(new ArrayList <ArrayList<String>> ());
			}
			// Any saved chapter means there is content to show, so the help text and image are
			// hidden.
			ImageView help_im=(ImageView)findViewById(R.id.imageView1);
			help_tx.setVisibility(View.GONE);
			help_im.setVisibility(View.GONE);

		}
		String d2 =settings.getString("Select_art", "00000");
		String d3 =settings.getString("Select_fat", "00000");
		if(!d2.equals("00000")){
			String art[] =d2.split("%");
			String fat[] =d3.split("%");
			String nom[]  = d1.split("%");
			Log.i("---", "babs.size="+String.valueOf(babs.size()));
			Log.i("---", "fat.length="+String.valueOf(fat.length));
			for (int w=0;w<fat.length;w++){
				// fat.length drives the loop, so art and nom must have at least as many entries.
				Log.i("---", "nom["+w+"]="+nom[w]);
				Log.i("---", "fat["+w+"]="+fat[w]);
				Log.i("---", "babs.size()="+ babs.size());
				Log.i("---", "babs_name="+ babs_name[Integer.valueOf(nom[w])-1]);
				for (int q=0;q<babs.size();q++)
				{
					Log.i("---", "babs.get("+q+")="+ babs.get(q));
					// The item goes to the first group whose second label part appears in the
					// item's chapter line; break stops it from being added twice.
					if(babs_name[Integer.valueOf(nom[w])-1].contains(babs.get(q).split("@@")[1]))
					{

						hadis.get(q).add(new ArrayList<String>());

						Log.i("---", String.valueOf(hadis.get(q).size()));

						// Each saved item becomes its own child list holding a single string. For
						// example art "a" and fat "b" give "a@b".
						hadis.get(q).get(hadis.get(q).size()-1).add(art[w]+"@"+fat[w]);

						break ;
					}
				}
			}
		}
		
	}

	/**
	 * Supplies groups from babs and children from hadis to the ExpandableListView. Group ids and
	 * child ids are their positions.
	 */
	public  class myExpandableAdapter extends BaseExpandableListAdapter {
		private ArrayList<String> groups;
		private ArrayList<ArrayList<ArrayList<String>>> children;
		private Context context;

		public myExpandableAdapter(Context context,ArrayList<String> groups
				, ArrayList<ArrayList<ArrayList<String>>> children) {
			this.context = context;
			this.groups = groups;
			this.children = hadis;
		}
		@Override
		public boolean areAllItemsEnabled() {return true;}
		@Override
		public ArrayList<String> getChild(int groupPosition, int childPosition) {
			return children.get(groupPosition).get(childPosition);
		}
		@Override
		public long getChildId(int groupPosition, int childPosition) {return childPosition;}
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)   {

			// Row text is split on '@': part 0 goes to textView1 in the Mitra font, and part 1
			// goes to textView2 in the Roya font.
			final String child = getChild(groupPosition, childPosition).get(0);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.selected_childs, null);
			}

			// Item ids are positions in R.array.contextmenu. Ids 0–2 send by SMS: first part,
			// second part, or both. Ids 3–5 copy: first part, second part, or both. Higher ids do
			// nothing but still count as handled.
			convertView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {


					String[] menuItems = getResources().getStringArray(R.array.contextmenu);

					menu.setHeaderTitle(getResources().getString(R.string.sms_select));

					for (int i = 0; i<menuItems.length; i++) {
						MenuItem menuItem =menu.add(Menu.NONE, i, i, menuItems[i]);
						menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {

								// One intent and one clipboard serve every menu item. The SMS
								// branches put sms_body as R.string.naghl, the text, then the app
								// name, and set the MMS/SMS type so a messaging app handles the
								// intent.
								Intent sendIntent = new Intent(Intent.ACTION_VIEW);
								ClipboardManager clipboard = (ClipboardManager) 
										getSystemService(CLIPBOARD_SERVICE);

								int menuItemIndex = item.getItemId();
								if (menuItemIndex == 0)
								{
									sendIntent.putExtra("sms_body",getResources().getString
											(R.string.naghl) +"\n"+child.split("@")[0]
													+"\n\n"+getResources().getString(R.string.app_name)); 
									sendIntent.setType("vnd.android-dir/mms-sms");
									startActivity(sendIntent);

								}
								if (menuItemIndex == 1)
								{
									sendIntent.putExtra("sms_body",getResources().getString
											(R.string.naghl) +"\n"+child.split("@")[1]
													+"\n\n"+getResources().getString(R.string.app_name)); 
									sendIntent.setType("vnd.android-dir/mms-sms");
									startActivity(sendIntent);

								}
								if (menuItemIndex == 2)
								{
									sendIntent.putExtra("sms_body",getResources().getString
											(R.string.naghl) +"\n"+child.split("@")[1]+
											"\n"+child.split("@")[0]
													+"\n\n"+getResources().getString(R.string.app_name)); 
									sendIntent.setType("vnd.android-dir/mms-sms");
									startActivity(sendIntent);

								}
								if (menuItemIndex == 3)
								{
									clipboard.setText(child.split("@")[0]);
									Toast.makeText( context , R.string.copy_toast, Toast.LENGTH_SHORT).show();
								}
								if (menuItemIndex == 4)
								{
									clipboard.setText(child.split("@")[1]);
									Toast.makeText( context , R.string.copy_toast, Toast.LENGTH_SHORT).show();
								}
								if (menuItemIndex == 5)
								{
									clipboard.setText(child.split("@")[1]+"\n"+child.split("@")[0]);
									Toast.makeText( context , R.string.copy_toast, Toast.LENGTH_SHORT).show();
								}
								return true;
							}
						});

					}
				}});



			// Both typefaces are loaded from assets again each time a row is bound.
			Typeface mitra = Typeface.createFromAsset(getAssets(),"fonts/BMitra.ttf");
			Typeface roya = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");

			final TextView childtxtar = (TextView) convertView.findViewById(R.id.textView1);
			final TextView childtxtfa = (TextView) convertView.findViewById(R.id.textView2);
			final CheckBox sel_chb= (CheckBox) convertView.findViewById(R.id.selected);
			Button but1 = (Button) convertView.findViewById(R.id.button1);

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean facorr = settings.getBoolean("facorr", true);
			if (facorr)
			{
				childtxtar.setText(Tools.fa(child.split("@")[0]));
				childtxtfa.setText(Tools.fa(child.split("@")[1]));
				// The button shows the 1-based position of the item within its group.
				but1.setText(Tools.fa(String.valueOf(childPosition+1)));
			}
			else
			{
				childtxtar.setText(child.split("@")[0]);
				childtxtfa.setText(child.split("@")[1]);
				but1.setText(String.valueOf(childPosition+1));
			}
			childtxtar.setTypeface(mitra);
			childtxtfa.setTypeface(roya);
			but1.setTypeface(mitra);
			// Every listed item is saved, so its box always starts checked.
			sel_chb.setChecked(true);
			sel_chb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
					sel_chb.setChecked(!sel_chb.isChecked());
					SharedPreferences.Editor editor = settings.edit();

					// With no "Select_art" saved there is nothing to remove, and the click does
					// nothing more.
					String d1=settings.getString("Select_art", null);
					if (d1!=null)
					{
						if(sel_chb.isChecked())
						{
							
							String dh1=settings.getString("Select_art", null);
							String dh2=settings.getString("Select_fat", null);
							String dh3=settings.getString("Select_bnom", null);
							String itemt1[] =dh1.split("%");
							String itemt2[] =dh2.split("%");
							String itemt3[] =dh3.split("%");

							// Putting null removes the keys, so the loop rebuilds the lists
							// starting from empty.
							editor.putString("Select_art",null);
							editor.putString("Select_fat", null);
							editor.putString("Select_bnom", null);
							editor.commit();

							// store all saved items again except the one unchecked
							for (int m=0;m<itemt1.length;m++){

								{
									// An item is dropped when its first text equals the clicked
									// row's part 0, so every saved item with that same text is
									// removed.
									if(!child.split("@")[0].equals(itemt1[m])){

										if(settings.getString("Select_art", null)!=null){
											// Kept items are prepended, which reverses their
											// order. Removing "b" from "a%b%c" gives "a" and then
											// "c%a". Each step commits so that the next getString
											// sees the value just written.
											editor.putString("Select_art",itemt1[m]+"%"+settings.getString("Select_art", null));
											editor.putString("Select_fat", itemt2[m]+"%"+settings.getString("Select_fat", null));
											editor.putString("Select_bnom", itemt3[m]+"%"+settings.getString("Select_bnom", null));
											editor.commit();
										}
										else{
											editor.putString("Select_art",itemt1[m]);
											editor.putString("Select_fat", itemt2[m]);
											editor.putString("Select_bnom", itemt3[m]);
											editor.commit();

										}

									}}
							}
							sel_chb.setChecked(false);
							// The activity restarts to rebuild the list from the new preferences.
							// If no items are left, the keys stay absent and the help shows again.
							finish();
							startActivity(getIntent());


						}
					}

				}});

			return convertView;
		}
		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count per group is the number of saved items attached to it by loadData.
			return children.get(groupPosition).size();
		}
		@Override
		public String getGroup(int groupPosition) {
			return groups.get(groupPosition);
		}
		@Override
		public int getGroupCount() {
			return groups.size();
		}
		@Override
		public long getGroupId(int groupPosition) {return groupPosition;}
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {     
			String group = getGroup(groupPosition);
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.selected_groups, null);
			}
			Typeface mitra = Typeface.createFromAsset(getAssets(),"fonts/BMitra.ttf");
			Typeface roya = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
			TextView  grouptxtar = (TextView) convertView.findViewById(R.id.textView1q);
			TextView grouptxtfa = (TextView) convertView.findViewById(R.id.textView2q);
			Button but1q = (Button) convertView.findViewById(R.id.button1q);

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			boolean facorr = settings.getBoolean("facorr", true);
			if (facorr)
			{   
				// The label is split on "@@", which loadData inserted between the two parts of a
				// chapter line.
				grouptxtar.setText(Tools.fa(group.split("@@")[0]));
				grouptxtfa.setText(Tools.fa(group.split("@@")[1]));
			}
			else 
			{
				grouptxtar.setText(group.split("@@")[0]);
				grouptxtfa.setText(group.split("@@")[1]);
			}
			but1q.setTypeface(mitra);
			// The group's button shows how many saved items it holds.
			but1q.setText(String.valueOf(getChildrenCount(groupPosition)));
			grouptxtar.setTypeface(roya);
			grouptxtfa.setTypeface(roya);
			return convertView;
		}
		@Override
		public boolean hasStableIds() {return true;}
		@Override
		public boolean isChildSelectable(int arg0, int arg1) {return true;}
	}

}
