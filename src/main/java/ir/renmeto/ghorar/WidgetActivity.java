/*
 * Shows one verse in a transparent, titleless window, chosen by the int extra "hadis_id". It loads
 * the verse, its parent chapter and whether the verse is a favorite, each through its own open and
 * close of GhorarDao. It fills the Arabic, Persian and header views, normalized when "facorr"
 * (default false here) is on. Click listeners on the check box, share image and close image each
 * receive this activity.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ir.renmeto.ghorar.adapter.Bab;
import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.PersianTextUtils;
import ir.renmeto.ghorar.adapter.Verse;

public class WidgetActivity extends Activity{
	
	ImageView shareImage;
	ImageView closeImage;
	Typeface royaFont;
	Typeface mitraFont;
	Verse hadith;
	GhorarDao dbHelper;
	SharedPreferences preferences;
	boolean faMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
		// requestWindowFeature must be called before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_widget);

		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		royaFont = Typeface.createFromAsset(getAssets(), "fonts/BRoya.ttf");
		mitraFont = Typeface.createFromAsset(getAssets(), "fonts/BMitra.ttf");

		Bundle extras = getIntent().getExtras();
		// getInt returns 0 when the key is missing, but extras itself must not be null.
		int hadis_id = extras.getInt("hadis_id");
		dbHelper = new GhorarDao(this);
		dbHelper.open();
		hadith = dbHelper.getVerse(hadis_id);
		dbHelper.close();

		TextView textViewar = (TextView) findViewById(R.id.updatear);
		TextView textViewfa = (TextView) findViewById(R.id.updatefa);
		TextView textViewtop = (TextView) findViewById(R.id.updatebab);
		textViewtop.setTypeface(mitraFont);
		textViewar.setTypeface(royaFont);
		textViewfa.setTypeface(mitraFont);
		dbHelper.open();
		// The header's chapter is found through the verse's parent id.
		Bab bab = dbHelper.getBab(hadith.getParentId());
		dbHelper.close();
		// Example: Arabic name "A" and Persian name "B" give the header "A - B".
		String header = bab.getArName() + " - "+ bab.getFaName();

		faMode = preferences.getBoolean("facorr", false);
		if(faMode){
			textViewar.setText(PersianTextUtils.normalize(hadith.getArText()));
			textViewfa.setText(PersianTextUtils.normalize(hadith.getFaText()));
			textViewtop.setText(PersianTextUtils.normalize(header));
		}else{
			textViewar.setText(hadith.getArText());
			textViewfa.setText(hadith.getFaText());
			textViewtop.setText(header);
		}
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkBox1);
		dbHelper.open();
		// The box starts checked only if the verse is already a favorite. CopyClickListener gets
		// the box itself so it can read its state on click.
		checkBox.setChecked(dbHelper.isFavorite(hadith.getId()));
		dbHelper.close();
		checkBox.setOnClickListener(new CopyClickListener(this, checkBox));
		shareImage = (ImageView)findViewById(R.id.imageView2);
		shareImage.setOnClickListener(new ShareClickListener(this));
		closeImage = (ImageView)findViewById(R.id.imageView3);
		closeImage.setOnClickListener(new CloseClickListener(this));
	}
}
