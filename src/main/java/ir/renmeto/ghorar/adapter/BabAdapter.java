/*
 * Shows a list of babs, each row with its Arabic and Persian names, its content text and a 1-based
 * number, and narrows the list by a search key. filterBabs replaces filteredBabs and tells the
 * list to redraw. getCount, getItem and getView all read filteredBabs, so they follow the last
 * filter. Each drawn row also opens a GhorarDao to check whether that bab has any verses.
 */
package ir.renmeto.ghorar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.renmeto.ghorar.R;

import java.util.ArrayList;

public class BabAdapter extends BaseAdapter {

    /**
     * Replaced by filterBabs, never edited in place.
     */
    ArrayList filteredBabs = new ArrayList();
    ArrayList allBabs = new ArrayList();
    Context context;
    SharedPreferences prefs;
    Typeface numb;
    boolean faCorrection;
    Typeface ar;
    Typeface fa;

    public BabAdapter(Context context, ArrayList babs, ArrayList allBabs) {
        this.filteredBabs = babs;
        this.allBabs = allBabs;
        this.context = context;

        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Read once here, so a later facorr change only shows in a new adapter.
        faCorrection = this.prefs.getBoolean("facorr", false);

        numb = Typeface.createFromAsset(context.getAssets(),
                "fonts/BMitra.ttf");
        ar = Typeface.createFromAsset(context.getAssets(),
                "fonts/font3.ttf");
        fa = Typeface.createFromAsset(context.getAssets(),
                "fonts/BRoya.ttf");
    }

    /**
     * Returns true after rebuilding filteredBabs. Any exception, such as from a null key or a null
     * name, is printed and returns false, leaving filteredBabs and the display unchanged. A key
     * matches when it is a substring of either name, and an empty key restores allBabs itself
     * rather than a copy.
     */
    public boolean filterBabs(String key) {
        try {

            if (!key.equals("")) {
                ArrayList resBabs = new ArrayList();
                for (int i = 0; i < allBabs.size(); i++) {
                    if (((Bab) allBabs.get(i)).getFaName().contains(key) ||
                            ((Bab) allBabs.get(i)).getArName().contains(key)) {
                        // Matches are copies, so edits to them do not reach allBabs, though
                        // Bab.equals still pairs each copy with its source by id.
                        Bab bab = new Bab();
                        bab.setArName(((Bab) allBabs.get(i)).getArName());
                        bab.setFaName(((Bab) allBabs.get(i)).getFaName());
                        bab.setId(((Bab) allBabs.get(i)).getId());
                        bab.setContent(((Bab) allBabs.get(i)).getContent());
                        resBabs.add(bab);
                    }
                }
                filteredBabs = resBabs;
            } else {
                filteredBabs = allBabs;
            }
            notifyDataSetChanged();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int getCount() {
        return filteredBabs.size();
    }

    @Override
    public Object getItem(int position) {
        return filteredBabs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf uses Bab.equals, so this is the first position holding the same id.
        return filteredBabs.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.listitem_babsmenu, parent,
                false);

        RelativeLayout asli = (RelativeLayout) rowView.findViewById(R.id.asli);
        // Odd positions, that is the 2nd, 4th and later rows, get a tinted background.
        if (position % 2 != 0) {
            asli.setBackgroundColor(Color.parseColor("#b5d5c0"));
        }
        TextView arTV = (TextView) rowView.findViewById(R.id.textView1);
        TextView faTV = (TextView) rowView.findViewById(R.id.textView2);
        TextView button1 = (TextView) rowView.findViewById(R.id.button1);
        TextView button2 = (TextView) rowView.findViewById(R.id.button2);


        arTV.setTypeface(ar);
        faTV.setTypeface(fa);
        button1.setTypeface(numb);
        button2.setTypeface(numb);
        if (faCorrection) {
            arTV.setText(PersianTextUtils.normalize(((Bab) filteredBabs.get(position)).getArName()));
            faTV.setText(PersianTextUtils.normalize(((Bab) filteredBabs.get(position)).getFaName()));
        } else {
            arTV.setText(((Bab) filteredBabs.get(position)).getArName());
            faTV.setText(((Bab) filteredBabs.get(position)).getFaName());
        }
        button2.setText(((Bab) filteredBabs.get(position)).getContent());
        // Numbers follow the filtered list, so they change with the filter.
        button1.setText(String.valueOf(position + 1));
        // A DAO is opened and closed for each row drawn, only to count the verses under this bab's
        // id.
        GhorarDao base = new GhorarDao(context);
        base.open();
        ArrayList versesNom = base.getVersesByParent(((Bab) filteredBabs.get(position)).getId());
        base.close();
        // babs without any verses are marked with a black title
        if (versesNom.size() == 0) {
            arTV.setBackgroundColor(Color.BLACK);
        }

        return rowView;
    }
}
