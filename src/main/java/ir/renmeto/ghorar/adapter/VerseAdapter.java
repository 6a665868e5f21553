/*
 * Shows a list of verses, each row with its Persian and Arabic texts, a 1-based number, a share
 * icon and a favorite checkbox. Row listeners receive the adapter itself and read its verses,
 * context, faCorrection and dao, so those package-private fields are shared state. The dao is
 * opened and closed around each use, both here and in the listeners.
 */
package ir.renmeto.ghorar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ir.renmeto.ghorar.R;

import java.util.ArrayList;

public class VerseAdapter extends BaseAdapter{

	ArrayList verses = new ArrayList();
	ArrayList allVerses = new ArrayList();
	Context context;
	GhorarDao dao;
	SharedPreferences prefs;
    Typeface ar;
    Typeface fa;
    Typeface numb;
    boolean faCorrection;
    public VerseAdapter(Context context,ArrayList verses,ArrayList allVerses){
		this.verses=  verses;
		this.allVerses = allVerses;
		this.context = context;
    	// Created once and reused; it holds no open database until open is called.
    	dao = new GhorarDao(this.context);

        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Read once, so toggling facorr only takes effect in a new adapter.
        faCorrection = this.prefs.getBoolean("facorr",false);

    	numb = Typeface.createFromAsset(context.getAssets(),
                "fonts/BMitra.ttf");
        ar = Typeface.createFromAsset(context.getAssets(),
                "fonts/BRoya.ttf");
    	  fa = Typeface.createFromAsset(context.getAssets(),
                  "fonts/font3.ttf");
    }
	
	@Override
	public int getCount() {
		return verses.size();
	}

	@Override
	public Object getItem(int position) {
		return verses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Verse does not override equals, so indexOf matches by identity and returns the first
		// position holding this same object.
		return verses.indexOf(getItem(position));
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listitem_babenter, parent,
                false);
        
        TextView faText = (TextView) rowView.findViewById(R.id.textView1);
        TextView arText = (TextView) rowView.findViewById(R.id.textView2);
        TextView button1 = (TextView) rowView.findViewById(R.id.button1);
        
        faText.setTypeface(fa);
        arText.setTypeface(ar);
        button1.setTypeface(numb);

        ImageView share = (ImageView) rowView.findViewById(R.id.sharing);

        // Both listeners capture position, which indexes verses at click time.
        share.setOnClickListener(new ShareClickListener(this,position));
        
        final CheckBox selected = (CheckBox) rowView.findViewById(R.id.selected);
        
        selected.setOnClickListener(new SelectClickListener(this,selected,position));
        
        
        
        // With facorr on, both texts go through normalize; the number does not.
        if(faCorrection){
        	arText.setText(PersianTextUtils.normalize(((Verse)verses.get(position)).getArText()));
        	faText.setText(PersianTextUtils.normalize(((Verse)verses.get(position)).getFaText()));
        	

        }else{
        	arText.setText(((Verse)verses.get(position)).getArText());
        	faText.setText(((Verse)verses.get(position)).getFaText());
        }
        button1.setText(String.valueOf(position + 1));
        
        
        
        // setChecked does not fire the OnClickListener, so showing the stored state here writes
        // nothing back.
        dao.open();
        boolean isFav = dao.isFavorite(((Verse)verses.get(position)).getId());
        selected.setChecked(isFav);
        dao.close();
		return rowView;
	}

}
