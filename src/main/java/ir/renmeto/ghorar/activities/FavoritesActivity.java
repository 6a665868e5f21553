/*
 * Lists favourite verses grouped under their babs in an expandable list. LoadFavoritesTask reads
 * every favourite in the background and sorts them by parent id. It builds a list of distinct
 * babs, matched by Arabic name, and maps each bab to its favourite verses. onPostExecute hands
 * both to SelectionListAdapter and shows a help image when there is nothing to list. The headers
 * field is filled in doInBackground and read in onPostExecute, so the task must finish its
 * background step first. Expanding a group collapses every other group.
 */
package ir.renmeto.ghorar.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import ir.renmeto.ghorar.R;
import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.SelectionListAdapter;
import ir.renmeto.ghorar.adapter.Verse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class FavoritesActivity extends AppCompatActivity {

    private GhorarDao db;
    private CoordinatorLayout coordinator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        db = new GhorarDao(this);
        new LoadFavoritesTask().execute();
    }

    private class LoadFavoritesTask extends AsyncTask<Void, Void, HashMap<Bab, ArrayList<Verse>>> {
        private ProgressDialog progressDialog;
        /**
         * Group order for the adapter, kept in the order the sorted favourites first name each
         * bab.
         */
        private ArrayList<Bab> headers;

        @Override
        protected HashMap<Bab, ArrayList<Verse>> doInBackground(Void... params) {
            db.open();
            ArrayList<Verse> favorites = db.getFavorites();
            db.close();
            HashMap<Bab, ArrayList<Verse>> children = new HashMap<>();
            headers = new ArrayList<>();
            // With no favourites, headers and the map stay empty and onPostExecute shows the help
            // image.
            if (favorites.size() > 0) {
                // Sorting first makes favourites of the same parent adjacent and sets the order in
                // which their babs become headers.
                Collections.sort(favorites, new HadisDateComparator());
                for (int i = 0; i < favorites.size(); i++) {
                    db.open();
                    Bab bab = db.getBab(favorites.get(i).getParentId());
                    db.close();
                    // isIn becomes true if any existing header has the same Arabic name; that bab
                    // is then skipped, so each name appears once.
                    boolean isIn = false;
                    if (headers.size() > 0) {
                        for (Bab b : headers) {
                            isIn |= b.getArName().equals(bab.getArName());
                        }
                        if (isIn) continue;
                    }
                    headers.add(bab);
                }
                // Each header rescans every favourite and looks up its bab again: 3 headers and 10
                // favourites make 30 getBab queries.
                for (int i = 0; i < headers.size(); i++) {
                    ArrayList<Verse> hadis = new ArrayList<>();
                    for (int j = 0; j < favorites.size(); j++) {
                        db.open();
                        Bab bab = db.getBab(favorites.get(j).getParentId());
                        db.close();
                        if (bab.getArName().equals(headers.get(i).getArName()))
                            hadis.add(favorites.get(j));
                    }
                    // The key is the same Bab instance stored in headers, the list the adapter
                    // gets as its groups.
                    children.put(headers.get(i), hadis);
                }
            }
            return children;
        }

        @Override
        protected void onPostExecute(HashMap<Bab, ArrayList<Verse>> result) {
            super.onPostExecute(result);
            // The help image shows only when the map has no entries.
            findViewById(R.id.helpImage).setVisibility(result.size() > 0 ? View.GONE : View.VISIBLE);
            final ExpandableListView listView = (ExpandableListView) findViewById(R.id.exListView1);
            final SelectionListAdapter adapter = new SelectionListAdapter(FavoritesActivity.this, headers, result);
            listView.setAdapter(adapter);
            listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
                @Override
                public void onGroupExpand(int groupPosition) {
                    // Collapses every group except the one just opened, so at most one group is
                    // open at a time.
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

        /**
         * Orders verses by parent id ascending, using the parent id's own compareTo.
         */
        public class HadisDateComparator implements Comparator<Verse> {
            @Override
            public int compare(Verse left, Verse right) {
                return left.getParentId().compareTo(right.getParentId());
            }
        }
    }
}
