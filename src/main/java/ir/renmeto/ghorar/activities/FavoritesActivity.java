package ir.renmeto.ghorar.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.main.core.data.Bab;
import app.main.core.data.DatabaseHelper;
import app.main.core.data.FavoritesAdapter;
import app.main.core.data.Hadis;

import ir.renmeto.ghorar.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Lists favorite hadiths grouped under their bab in an expandable list. A help image appears when
 * there are none.
 */
public class FavoritesActivity extends AppCompatActivity {

    private DatabaseHelper db;
    private CoordinatorLayout coordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        db = new DatabaseHelper(this);
        new LoadFavoritesTask().execute();
    }

    private class LoadFavoritesTask extends AsyncTask<Void, Void, HashMap<Bab, ArrayList<Hadis>>> {
        private ProgressDialog progressDialog;
        /**
         * Filled in doInBackground and read in onPostExecute, which AsyncTask runs only after the
         * background work completes.
         */
        private ArrayList<Bab> headers;

        @Override
        protected HashMap<Bab, ArrayList<Hadis>> doInBackground(Void... params) {
            db.open();
            ArrayList<Hadis> favorites = db.getFavorites();
            db.close();
            HashMap<Bab, ArrayList<Hadis>> children = new HashMap<>();
            headers = new ArrayList<>();
            // With no favorites, both headers and the map stay empty.
            if (favorites.size() > 0) {
                Collections.sort(favorites, new HadisDateComparator());
                for (int i = 0; i < favorites.size(); i++) {
                    db.open();
                    // Each bab lookup opens and closes the helper, one round trip per favorite.
                    Bab bab = db.getBab(favorites.get(i).getBabId());
                    db.close();
                    boolean isIn = false;
                    if (headers.size() > 0) {
                        for (Bab b : headers) {
                            isIn = b.getArabic().equals(bab.getArabic());
                        }
                        if (isIn) continue;
                    }
                    headers.add(bab);
                }
                for (int i = 0; i < headers.size(); i++) {
                    ArrayList<Hadis> hadis = new ArrayList<>();
                    for (int j = 0; j < favorites.size(); j++) {
                        db.open();
                        Bab bab = db.getBab(favorites.get(j).getBabId());
                        db.close();
                        // Babs are matched by their Arabic text, not by id or object identity.
                        // Each child list keeps the sorted favorite order.
                        if (bab.getArabic().equals(headers.get(i).getArabic()))
                            hadis.add(favorites.get(j));
                    }
                    children.put(headers.get(i), hadis);
                }
            }
            return children;
        }

        @Override
        protected void onPostExecute(HashMap<Bab, ArrayList<Hadis>> result) {
            super.onPostExecute(result);
            ((ImageView) findViewById(R.id.helpImage)).setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
            final ExpandableListView listView = (ExpandableListView) findViewById(R.id.exListView1);
            final FavoritesAdapter adapter = new FavoritesAdapter(FavoritesActivity.this, null, coordinator, headers, result);
            listView.setAdapter(adapter);
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every other group, so at most one bab is expanded at a time.
                    for (int i = 0; i < adapter.getGroupCount(); i++)
                        if (groupPosition != i)
                            listView.collapseGroup(i);
                }
            });
            progressDialog.dismiss();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(FavoritesActivity.this, getString(R.string.loading_title), getString(R.string.loading), true);
        }

        public class HadisDateComparator implements Comparator<Hadis> {
            @Override
            public int compare(Hadis left, Hadis right) {
                // Orders by babId compared as text, not as numbers. For example, "10" sorts before
                // "9".
                return String.valueOf(left.getBabId()).compareTo(String.valueOf(right.getBabId()));
            }
        }
    }
}
