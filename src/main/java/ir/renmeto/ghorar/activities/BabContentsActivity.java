/*
 * Shows one bab's Arabic and Farsi titles above its list of verses, with share, copy, favourite
 * and bookmark controls on each row and a bottom sheet holding a font-size seek bar. The bab id
 * comes from the "babId" intent extra. onCreate reads the bab header synchronously, then
 * LoadHadisTask fetches the verses off the main thread and builds HadisAdapter. The font size and
 * each bab's bookmark live in Prefs, which the seek bar writes and the adapter reads on every row
 * bind, so a size change shows after notifyDataSetChanged. Once loaded, the list jumps to the
 * stored bookmark row.
 */
package ir.renmeto.ghorar.activities;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.main.core.data.Prefs;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import ir.renmeto.ghorar.R;
import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.Verse;
import ir.renmeto.ghorar.views.ScrollInterfacedListView;

import java.util.ArrayList;

public class BabContentsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private Prefs prefs;
    private GhorarDao db;
    /**
     * Assigned only in LoadHadisTask.onPostExecute, after the verse list has been fetched.
     */
    private HadisAdapter adapter;
    /**
     * Also the key under which Prefs stores this bab's bookmarked row.
     */
    private int babId;
    private CoordinatorLayout coordinator;
    private FloatingActionButton fab;
    private BottomSheetBehavior bottomSheet;

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded font-size sheet; only a press with the sheet not
        // expanded leaves the activity.
        if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED)
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bab_contents);
        coordinator = (CoordinatorLayout) findViewById(R.id.coordinator);
        db = new GhorarDao(this);
        prefs = new Prefs(this);
        fab = (FloatingActionButton) findViewById(R.id.fab1);
        // Without extras the layout is shown but nothing is loaded and no listeners are wired.
        if (getIntent().getExtras() != null) {
            // getInt yields 0 when the extras bundle lacks the key.
            babId = getIntent().getExtras().getInt("babId");
            // The DAO is opened just around each query and closed again straight after.
            db.open();
            Bab bab = db.getBab(String.valueOf(babId));
            db.close();
            final TextView arabicView = (TextView) findViewById(R.id.textViewAr);
            final TextView farsiView = (TextView) findViewById(R.id.textViewFa);
            TextView numberView = (TextView) findViewById(R.id.babNumBtn);

            // Header sizes derive from the stored size: at 16 the Arabic title is 18sp and the
            // Farsi 17sp, while rows use 16 and 14 (see getView).
            arabicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getFontSize() + 2);
            farsiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getFontSize() + 1);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

            arabicView.setText(bab.getArName());
            farsiView.setText(bab.getFaName());
            numberView.setText(String.valueOf(bab.getId()));

            prefs.applyFont(arabicView);
            prefs.applyFont(farsiView);

            // The task gets babId as its single parameter; the header above is already shown while
            // the verses load.
            new LoadHadisTask().execute(babId);

            LinearLayout bottomSheetLayout = (LinearLayout) findViewById(R.id.bottom_sheet);
            bottomSheet = BottomSheetBehavior.from(bottomSheetLayout);
            // Both callbacks are empty; the sheet moves only through the fab, the back key and the
            // user's own drag.
            bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any state other than expanded, such as collapsed or dragging, opens the
                    // sheet; only an expanded sheet collapses.
                    if (bottomSheet.getState() != BottomSheetBehavior.STATE_EXPANDED)
                        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                    else
                        bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
            SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar1);
            // Seek progress is the font size minus 10, so a stored 18 puts the thumb at 8 and
            // progress 0 means 10sp.
            int fontSize = (int) prefs.getFontSize();
            seekBar.setProgress(fontSize - 10);
            // The listener is attached after setProgress, so setting the initial position above
            // does not write Prefs.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // Reverses the offset from the setup above: progress 8 stores 18. fromUser is
                    // not checked, so any progress change is saved.
                    prefs.setFontSize(progress + 10);
                    // Makes the list rebind its rows, and getView reads the new size from Prefs;
                    // the two header views are resized directly below.
                    adapter.notifyDataSetChanged();
                    arabicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getFontSize() + 2);
                    farsiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getFontSize() + 1);
                }
            });
        }
    }

    /**
     * onPreExecute shows an indeterminate progress dialog on the main thread. doInBackground reads
     * the bab's verses off it. onPostExecute, back on the main thread, wires up the list, installs
     * the adapter, dismisses the dialog and scrolls to the bookmark.
     */
    private class LoadHadisTask extends AsyncTask<Integer, Void, ArrayList<Verse>> {
        private ProgressDialog progressDialog;

        @Override
        protected ArrayList<Verse> doInBackground(Integer... params) {
            db.open();
            // The parent id is passed to the DAO as a string.
            ArrayList<Verse> hadiths = db.getVersesByParent(String.valueOf(params[0]));
            db.close();
            return hadiths;
        }

        @Override
        protected void onPostExecute(ArrayList<Verse> result) {
            super.onPostExecute(result);
            ScrollInterfacedListView listView = (ScrollInterfacedListView) findViewById(R.id.list1);
            listView.setOnItemClickListener(BabContentsActivity.this);
            // The fab is hidden while onScrollUp is reported and shown again on onScrollDown.
            listView.setOnDetectScrollListener(new ScrollInterfacedListView.OnDetectScrollListener() {
                @Override
                public void onScrollUp() {
                    fab.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onScrollDown() {
                    fab.setVisibility(View.VISIBLE);
                }
            });
            // The loaded list is handed to the adapter, which keeps the same list as items.
            adapter = new HadisAdapter(BabContentsActivity.this, R.layout.list_item_hadis, result);
            listView.setAdapter(adapter);
            progressDialog.dismiss();
            // The bookmark is a row index, the same position the bookmark checkbox stores in
            // getView.
            listView.setSelection(prefs.getBookmark(babId));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(BabContentsActivity.this, getString(R.string.loading_title), getString(R.string.loading), true);
        }

    }

    /**
     * Rows act only through their own buttons and checkboxes; a plain item click does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * items holds the same list passed to super, so setFaves on an element updates the object the
     * adapter shows.
     */
    private class HadisAdapter extends ArrayAdapter<Verse> {

        /**
         * Lets the favourite click handler update the bound Verse in place.
         */
        private ArrayList<Verse> items;

        HadisAdapter(Context context, int textViewResourceId, ArrayList<Verse> objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            HadisViewHolder holder;
            // A new row is inflated only when there is no recycled view. Listeners are reassigned
            // on every bind, so a recycled row never keeps the previous position's handlers.
            if (view == null) {
                LayoutInflater vi = LayoutInflater.from(parent.getContext());
                view = vi.inflate(R.layout.list_item_hadis, parent, false);
                holder = new HadisViewHolder(view);
                view.setTag(holder);
            } else
                holder = (HadisViewHolder) view.getTag();

            // Rows alternate backgrounds: even positions use Back1 and odd ones Back2, so the
            // first row, numbered 1, gets Back1.
            if (position % 2 != 0)
                holder.controlLayout.setBackgroundResource(R.color.colorHadisItemBack2);
            else
                holder.controlLayout.setBackgroundResource(R.color.colorHadisItemBack1);

            final Verse hadis = items.get(position);
            final TextView numberView = holder.numberView;
            final TextView arabicView = holder.arabicView;
            final TextView farsiView = holder.farsiView;
            // The number shown is the row's position plus one, not the verse id.
            numberView.setText(String.valueOf(position + 1));
            arabicView.setText(hadis.getArText());
            farsiView.setText(hadis.getFaText());
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            arabicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getFontSize());
            farsiView.setTextSize(TypedValue.COMPLEX_UNIT_SP, prefs.getFontSize() - 2);
            ImageView shareButton = holder.shareButton;
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    // Shared text is the naghl string, a blank line and the verse's toString, with
                    // the app name appended right after.
                    share.putExtra(Intent.EXTRA_TEXT, getString(R.string.naghl) + "\n\n" + hadis.toString() + getString(R.string.app_name));
                    startActivity(share);
                }
            });
            ImageView copyButton = holder.copyButton;
            copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copied text uses the same prefix as sharing but leaves off the app name.
                    String copy = getString(R.string.naghl);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // With no clipboard service nothing is copied and no snackbar appears.
                    if (clipboard != null) {
                        ClipData clip = ClipData.newPlainText(getString(R.string.copied_text), copy + "\n\n" + hadis.toString());
                        clipboard.setPrimaryClip(clip);
                        Snackbar.make(coordinator, R.string.copied, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });
            CheckBox favCheck = holder.favCheck;
            // Favourite state is stored as a string; only "1" shows the box checked.
            favCheck.setChecked("1".equals(hadis.getFaves()));
            favCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is written to the database first and then mirrored into the
                    // in-memory Verse. A later rebind of this row then shows it without reloading
                    // the list.
                    db.open();
                    final int fav;
                    if (((CheckBox) v).isChecked()) {
                        fav = 1;
                        db.updateFaves(hadis.getId(), String.valueOf(fav));
                        Snackbar.make(coordinator, R.string.sel_notice, Snackbar.LENGTH_SHORT).show();
                    } else {
                        fav = 0;
                        db.updateFaves(hadis.getId(), String.valueOf(fav));
                        Snackbar.make(coordinator, R.string.sel_notice_not, Snackbar.LENGTH_SHORT).show();
                    }
                    items.get(position).setFaves(String.valueOf(fav));
                    db.close();
                }
            });
            final CheckBox bookCheck = holder.bookmarkCheck;
            // A bab has at most one stored bookmark, so at most one row's box is checked: the one
            // whose position equals the stored value.
            bookCheck.setChecked(prefs.getBookmark(babId) == position);
            bookCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    CheckBox cb = ((CheckBox) v);
                    if (cb.isChecked()) {
                        // Checking stores this row, and the refresh rebinds the others so any
                        // earlier bookmarked row shows unchecked.
                        prefs.setBookmark(babId, position);
                        notifyDataSetChanged();
                        Snackbar.make(coordinator, R.string.bookmark_on, Snackbar.LENGTH_SHORT).show();
                    } else {
                        // Unchecking asks for confirmation. "Yes" stores -1, no row, as the bab's
                        // bookmark and "no" re-checks the box.
                        AlertDialog.Builder ab = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ? new AlertDialog.Builder(BabContentsActivity.this, android.R.style.Theme_Material_Dialog_Alert) : new AlertDialog.Builder(BabContentsActivity.this);
                        ab.setTitle(R.string.delete_bookmark);
                        ab.setMessage(R.string.delete_bookmark_question);
                        ab.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                prefs.setBookmark(babId, -1);
                                ((CheckBox) v).setChecked(false);
                            }
                        });
                        ab.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((CheckBox) v).setChecked(true);
                            }
                        });
                        ab.setIcon(android.R.drawable.ic_dialog_alert);
                        ab.show();
                        // show() returns at once, so this refresh runs before either dialog button
                        // is pressed.
                        notifyDataSetChanged();
                    }
                }
            });
            return view;
        }

        /**
         * Caches each row's child views when the row is inflated, so getView can reuse them when
         * the row is recycled.
         */
        private class HadisViewHolder {
            TextView numberView;
            TextView arabicView;
            TextView farsiView;
            CheckBox favCheck;
            CheckBox bookmarkCheck;
            ImageView shareButton;
            ImageView copyButton;
            RelativeLayout controlLayout;

            HadisViewHolder(View view) {
                numberView = (TextView) view.findViewById(R.id.hadisNumber);
                arabicView = (TextView) view.findViewById(R.id.hadisArabic);
                farsiView = (TextView) view.findViewById(R.id.hadisFarsi);
                favCheck = (CheckBox) view.findViewById(R.id.favHadis);
                bookmarkCheck = (CheckBox) view.findViewById(R.id.bookmarkBtn);
                shareButton = (ImageView) view.findViewById(R.id.sharingBtn);
                copyButton = (ImageView) view.findViewById(R.id.copyBtn);
                controlLayout = (RelativeLayout) view.findViewById(R.id.controlLayout);
            }
        }
    }
}
