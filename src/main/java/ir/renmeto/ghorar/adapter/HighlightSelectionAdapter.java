/*
 * Feeds an expandable list of groups and their verses in which each occurrence of a search term is
 * shown in bold red. Group rows show the two names and the verse count. Child rows show the Arabic
 * and Persian texts, a running number, a share icon and a favorite checkbox whose state is read
 * from the database on each bind. HighlightCheckListener and ShareHighlightListener reach back
 * into this adapter's context, dbHelper and faCorrect fields.
 */
package ir.renmeto.ghorar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import ir.renmeto.ghorar.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HighlightSelectionAdapter extends BaseExpandableListAdapter {
	private ArrayList	groups;

	/**
	 * Maps each group object to its list of Verse children; every group in groups needs an entry
	 * here, or getChild and getChildrenCount fail on a null list.
	 */
	private HashMap childrenMap;
	Context context;

	GhorarDao dbHelper;

	private SharedPreferences prefs;
	private Typeface fontMitra;
	private Typeface fontThree;
	private Typeface fontRoya;
	private String searchText;
	/**
	 * Read once from the "facorr" preference, defaulting to false; when true, row texts go through
	 * PersianTextUtils.normalize, and a changed preference takes effect only with a new adapter.
	 */
	boolean faCorrect;
	public HighlightSelectionAdapter(Context context, ArrayList groups,
			HashMap children, String searchText) {
		dbHelper = new GhorarDao(context);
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

		// putAll copies the mappings into a new map, so later changes to the caller's map do not
		// reach the adapter, though the child lists themselves are shared.
		this.childrenMap = new HashMap();
		this.childrenMap.putAll(children);

		// Must not be null, since getChildView passes it to String.replace.
		this.searchText = searchText;
	}

	public Object getChild(int groupPosition, int childPosition) {
		ArrayList chList = (ArrayList) childrenMap.get(groups.get(groupPosition));
		return chList.get(childPosition);
	}

	/**
	 * Ids are plain positions, consistent with hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row may arrive here, so every text, listener and checkbox state below is
		// reset to reflect the current verse.
		View view = convertView;
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.childs_selected, null);
		}
		
		final Verse verse = (Verse) getChild(groupPosition, childPosition);

		ImageView shareIcon = (ImageView)view.findViewById(R.id.sharing);
		shareIcon.setOnClickListener(new ShareHighlightListener(this, verse));

		TextView txt = (TextView) view.findViewById(R.id.textView1);
		TextView txt2 = (TextView) view.findViewById(R.id.textView2);
		TextView numberTv = (TextView) view.findViewById(R.id.button1);

		txt.setTypeface(fontThree);
		txt2.setTypeface(fontRoya);
		numberTv.setTypeface(fontMitra);

		String txt2st = verse.getArText();
		String txtst = verse.getFaText();

		// Highlight occurrences of the search text
		txt2st = txt2st.replace(searchText, "<b><font color='red'>"
				+ searchText + "</font></b>");
		// A match such as "ab" in "cab" becomes "c<b><font color='red'>ab</font></b>", which
		// Html.fromHtml later turns into styled spans.
		txtst = txtst.replace(searchText, "<b><font color='red'>" + searchText
				+ "</font></b>");
		// Newlines become <br> because Html.fromHtml treats raw newlines as plain whitespace;
		// normalization happens only afterwards, so searchText must match the stored, unnormalized
		// text.
		txt2st = txt2st.replace("\n", "<br>");
		txtst = txtst.replace("\n", "<br>");

		if (faCorrect) {
			txt2.setText(Html.fromHtml(PersianTextUtils.normalize(txt2st)),
					BufferType.SPANNABLE);
			txt.setText(Html.fromHtml(PersianTextUtils.normalize(txtst)),
					BufferType.SPANNABLE);

		} else {
			txt2.setText(Html.fromHtml(txt2st), BufferType.SPANNABLE);
			txt.setText(Html.fromHtml(txtst), BufferType.SPANNABLE);

		}
		// Numbering is 1-based within the group: child position 0 shows "1".
		numberTv.setText(String.valueOf(childPosition + 1));
		
		CheckBox cb = (CheckBox) view.findViewById(R.id.selected);
		// The DAO is opened only around the lookup and closed again, the same pattern the checkbox
		// listener follows for its write.
		dbHelper.open();
		cb.setChecked(dbHelper.isFavorite(verse.getId()));
		dbHelper.close();
		
		cb.setOnClickListener(new HighlightCheckListener(this, cb, verse));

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
		txt.setTypeface(fontRoya);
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
		// The group badge shows how many verses the group holds, e.g. "3" for a three-item list.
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
