/*
 * Feeds an expandable list of groups and their verses, shown without search highlighting. Group
 * rows carry the two names and the verse count; child rows carry the Arabic and Persian texts, a
 * 1-based number, a share icon and a favorite checkbox loaded from the database on each bind.
 * SelectionCheckListener and ShareSelectionListener read this adapter's context, dbHelper and
 * faCorrect when tapped.
 */
package ir.renmeto.ghorar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ir.renmeto.ghorar.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectionListAdapter extends BaseExpandableListAdapter {
	private ArrayList groups;

	private HashMap childrenMap;
	Context context;

	/**
	 * The constructor leaves this null; getChildView assigns a fresh GhorarDao on every child
	 * bind, and SelectionCheckListener uses whichever instance was assigned last.
	 */
	GhorarDao dbHelper;

	private SharedPreferences prefs;
	private Typeface fontMitra;
	private Typeface fontThree;
	private Typeface fontRoya;
	/**
	 * Taken from the "facorr" preference when the adapter is built, false if unset, and fixed
	 * afterwards; when true, names and verse texts pass through PersianTextUtils.normalize.
	 */
	boolean faCorrect;
	public SelectionListAdapter(Context context, ArrayList groups, HashMap children) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		faCorrect = prefs.getBoolean("facorr", false);
		fontMitra = Typeface.createFromAsset(context.getAssets(),
				"fonts/BMitra.ttf");
		fontRoya = Typeface.createFromAsset(context.getAssets(),
				"fonts/BRoya.ttf");
		fontThree = Typeface.createFromAsset(context.getAssets(),
				"fonts/font3.ttf");
		this.context = context;

		this.groups = groups;

		// A new map holds copies of the mappings, keyed by group object; each group in groups must
		// have a list here, or getChild and getChildrenCount hit a null list.
		this.childrenMap = new HashMap();
		this.childrenMap.putAll(children);
	}

	public Object getChild(int groupPosition, int childPosition) {
		ArrayList chList = (ArrayList) childrenMap.get(groups.get(groupPosition));
		return chList.get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// convertView may be a recycled row, so the share and checkbox listeners are replaced on
		// each bind to point at the current verse.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.childs_selected, null);
		}
		
		final Verse verse = (Verse) getChild(groupPosition, childPosition);
		
		ImageView shareIcon = (ImageView)view.findViewById(R.id.sharing);
		shareIcon.setOnClickListener(new ShareSelectionListener(this, verse));

		TextView txt = (TextView) view.findViewById(R.id.textView1);
		TextView txt2 = (TextView) view.findViewById(R.id.textView2);
		TextView numberTv = (TextView) view.findViewById(R.id.button1);

		txt.setTypeface(fontThree);
		txt2.setTypeface(fontRoya);
		numberTv.setTypeface(fontMitra);
		
		if (faCorrect) {
			txt2.setText(PersianTextUtils.normalize(verse.getArText()));
			txt.setText(PersianTextUtils.normalize(verse.getFaText()));
		} else {
			txt2.setText(verse.getArText());
			txt.setText(verse.getFaText());
		}

		// Position 0 is shown as "1", position 4 as "5".
		numberTv.setText(String.valueOf(childPosition + 1));
		dbHelper = new GhorarDao(context);
		CheckBox cb = (CheckBox) view.findViewById(R.id.selected);
		// Opened just for the favorite lookup and closed right after, so no connection stays open
		// between binds.
		dbHelper.open();
		cb.setChecked(dbHelper.isFavorite(verse.getId()));
		dbHelper.close();
		
		cb.setOnClickListener(new SelectionCheckListener(this, cb, verse));
		
		return view;
	}

	public int getChildrenCount(int groupPosition) {
		ArrayList chList = (ArrayList) childrenMap.get(groups.get(groupPosition));
		return chList.size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public int getGroupCount() {
		return groups.size(); 
	}

	/**
	 * Ids are bare positions, matching hasStableIds returning false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		Bab group = (Bab) getGroup(groupPosition);

		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.groups_selected, null);
		}

		TextView txt = (TextView) view.findViewById(R.id.textView1q);
		TextView txt2 = (TextView) view.findViewById(R.id.textView2q);
		txt.setTypeface(fontThree);
		txt2.setTypeface(fontRoya);

		TextView numberTv = (TextView) view.findViewById(R.id.button1q);
		numberTv.setTypeface(fontMitra);

		if (faCorrect) {
			txt.setText(PersianTextUtils.normalize(group.getArName()));
			txt2.setText(PersianTextUtils.normalize(group.getFaName()));

		} else {
			txt.setText(group.getArName());
			txt2.setText(group.getFaName());

		}
		// The group badge is the size of its child list, e.g. "3" for three verses.
		numberTv.setText(String.valueOf(getChildrenCount(groupPosition)));

		return view;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
