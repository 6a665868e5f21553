/*
 * Shows one hadis in a transparent, untitled window, together with its bab, a favourite checkbox,
 * a share button and a back button. onCreate shows the hadis whose id arrives in the "hadisId"
 * extra, and ChangeHadis swaps in a random one. showHadis reads the verse and its bab, fills the
 * views and rebinds every listener, so each listener captures the hadis currently shown. Database
 * access is always bracketed by open and close.
 */
package ir.renmeto.ghorar.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import ir.renmeto.ghorar.SplashActivity;
import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.Verse;

import ir.renmeto.ghorar.R;

public class WidgetActivity extends AppCompatActivity {

    private GhorarDao dbHelper;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Replaces dbHelper with a new instance that the click listeners then use. If any step throws,
     * the exception is printed and the views keep their previous content.
     */
    private void showHadis(int id) {
        try {
            dbHelper = new GhorarDao(this);
            dbHelper.open();
            final Verse hadis = dbHelper.getVerse(id);
            Bab bab = dbHelper.getBab(hadis.getParentId());
            dbHelper.close();

            TextView txtAr = (TextView) findViewById(R.id.widgetAr);
            TextView txtFa = (TextView) findViewById(R.id.widgetFa);
            TextView txtBab = (TextView) findViewById(R.id.widgetBab);

            txtAr.setText(hadis.getArText());
            txtFa.setText(hadis.getFaText());
            txtBab.setText(bab.toString());

            CheckBox chk = (CheckBox) findViewById(R.id.checkBox1);
            // The box is checked only when the stored value is exactly "1"; any other value,
            // including null, leaves it unchecked.
            chk.setChecked("1".equals(hadis.getFaves()));
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click fires after the box has toggled, so isChecked gives the new state.
                    // That state is written as "0" or "1" both to the database and to the
                    // in-memory verse.
                    if (!((CheckBox) view).isChecked()) {
                        dbHelper.open();
                        dbHelper.updateFaves(hadis.getId(), "0");
                        dbHelper.close();
                        hadis.setFaves("0");
                        Snackbar.make(coordinatorLayout, R.string.sel_notice_not, Snackbar.LENGTH_SHORT).show();
                    } else {
                        dbHelper.open();
                        dbHelper.updateFaves(hadis.getId(), "1");
                        dbHelper.close();
                        hadis.setFaves("1");
                        Snackbar.make(coordinatorLayout, R.string.sel_notice, Snackbar.LENGTH_SHORT).show();
                    }
                }
            });

            //share
            ImageView share = (ImageView) findViewById(R.id.imageView2);
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The shared text is the verse's toString output.
                    intent.putExtra(Intent.EXTRA_TEXT, hadis.toString());
                    startActivity(intent);
                }
            });

            ImageView back = (ImageView) findViewById(R.id.imageView3);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this window, then opens SplashActivity in a new task.
                    finish();
                    Intent intent = new Intent(WidgetActivity.this, SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches a random verse only for its id; showHadis then loads it again by that id.
     */
    public void ChangeHadis(View view) {
        dbHelper.open();
        Verse hadis = dbHelper.getRandomVerse();
        dbHelper.close();
        showHadis(hadis.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_widget);
        // The transparent background lets whatever is behind this window show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        dbHelper = new GhorarDao(this);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // getInt returns 0 if "hadisId" is absent. Without extras, nothing is shown until
            // ChangeHadis picks a hadis.
            showHadis(bundle.getInt("hadisId"));
        }
    }

}
