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

import app.common.data.helpers.Bab;
import app.common.data.helpers.DatabaseHelper;
import app.common.data.helpers.Hadis;
import app.common.data.helpers.SnackbarHelper;

import ir.renmeto.ghorar.R;

public class WidgetActivity extends AppCompatActivity {

    private DatabaseHelper dbHelper;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Any exception here is printed and swallowed. A bad id leaves the views as they were.
     */
    private void showHadis(int id) {
        try {
            // dbHelper is assigned only here. ChangeHadis depends on showHadis having run first.
            dbHelper = new DatabaseHelper(this);
            dbHelper.openDatabase();
            final Hadis hadis = dbHelper.getHadis(id);
            Bab bab = dbHelper.getBab(hadis.getBabId());
            dbHelper.closeDatabase();

            TextView txtAr = (TextView) findViewById(R.id.widgetAr);
            TextView txtFa = (TextView) findViewById(R.id.widgetFa);
            TextView txtBab = (TextView) findViewById(R.id.widgetBab);

            txtAr.setText(hadis.getArabicText());
            txtFa.setText(hadis.getPersianText());
            txtBab.setText(bab.toString());

            CheckBox chk = (CheckBox) findViewById(R.id.checkBox1);
            // selected is stored as 1 or 0, and 1 means checked.
            chk.setChecked((hadis.getSelected() == 1));
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checkbox has already toggled on click, so isChecked() is the new state.
                    // The new state is saved to the database and copied into the in-memory hadis.
                    if (!((CheckBox) view).isChecked()) {
                        dbHelper.openDatabase();
                        dbHelper.setSelected(hadis.getId(), 0);
                        dbHelper.closeDatabase();
                        hadis.setSelected(0);
                        SnackbarHelper.show(coordinatorLayout, R.string.sel_notice_not, -1);
                    } else {
                        dbHelper.openDatabase();
                        dbHelper.setSelected(hadis.getId(), 1);
                        dbHelper.closeDatabase();
                        hadis.setSelected(1);
                        SnackbarHelper.show(coordinatorLayout, R.string.sel_notice, -1);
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
                    // Shares the hadis's toString() text as plain text.
                    intent.putExtra(Intent.EXTRA_TEXT, hadis.toString());
                    startActivity(intent);
                }
            });

            ImageView back = (ImageView) findViewById(R.id.imageView3);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this activity and opens SplashActivity in a new task.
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

    public void ChangeHadis(View view) {
        dbHelper.openDatabase();
        Hadis hadis = dbHelper.getRandomHadis();
        dbHelper.closeDatabase();
        showHadis(hadis.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_widget);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // getInt returns 0 if "hadisId" is absent. Without extras, nothing is shown and
            // dbHelper stays unset.
            showHadis(bundle.getInt("hadisId"));
        }
    }

}
