/*
 * Shows an about screen whose three buttons and six text views all use the Mitra font from assets,
 * and passes their texts through Tools.fa when the "facorr" preference is true, which it is when
 * the key is unset. Each button opens a new cancelable dialog with the app icon, titled with that
 * button's label and filled with a matching text. The same preference is read again at click time,
 * so the dialog follows the current setting rather than the one seen in onCreate.
 */
package ir.renmeto.ghorar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The activity is the single click listener for all three buttons, and onClick tells them apart
 * only by view id.
 */
public class About extends Activity implements View.OnClickListener {
	private Button but1, but2, but3;
	private TextView txt1, txt2, txt3, txt4, txt5, txt6;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Typeface mitra = Typeface.createFromAsset(getAssets(),
				"fonts/BMitra.ttf");
		but1 = (Button) findViewById(R.id.button1);
		but2 = (Button) findViewById(R.id.button2);
		but3 = (Button) findViewById(R.id.button3);
		but1.setOnClickListener(this);
		but2.setOnClickListener(this);
		but3.setOnClickListener(this);
		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		txt3 = (TextView) findViewById(R.id.textView3);
		txt4 = (TextView) findViewById(R.id.textView4);
		txt5 = (TextView) findViewById(R.id.textView5);
		txt6 = (TextView) findViewById(R.id.textView6);
		but1.setTypeface(mitra);
		but2.setTypeface(mitra);
		but3.setTypeface(mitra);
		txt1.setTypeface(mitra);
		txt2.setTypeface(mitra);
		txt3.setTypeface(mitra);
		txt4.setTypeface(mitra);
		txt5.setTypeface(mitra);
		txt6.setTypeface(mitra);

		// When facorr is false nothing is assigned here, so the views keep whatever text the
		// layout gives them.
		boolean facorr = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean("facorr", true);
		if (facorr) {
			but1.setText(Tools.fa(getResources().getString(R.string.about_but1)));
			but2.setText(Tools.fa(getResources().getString(R.string.about_but2)));
			but3.setText(Tools.fa(getResources().getString(R.string.about_but3)));
			txt1.setText(Tools.fa(getResources().getString(R.string.app_title)));
			txt2.setText(Tools.fa(getResources().getString(R.string.app_about1)));
			txt3.setText(Tools.fa(getResources().getString(R.string.app_about2)));
			txt4.setText(Tools.fa(getResources().getString(R.string.app_about3)));
			txt5.setText(Tools.fa(getResources().getString(R.string.app_about4)));
			txt6.setText(Tools.fa(getResources().getString(R.string.app_about5)));
		}
	}

	@Override
	public void onClick(View v) {
		// A fresh Dialog is built on every click, so nothing carries over from one click to the
		// next.
		final Dialog dialog = new Dialog(this);
		dialog.setContentView(R.layout.about_d1);
		ImageView iv = (ImageView) dialog.findViewById(R.id.ImageView01);
		iv.setImageResource(R.drawable.icon);
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		boolean facorr = PreferenceManager.getDefaultSharedPreferences(
				getApplicationContext()).getBoolean("facorr", true);
		if (facorr) {
			// A click from a view with any other id leaves the dialog without a title and with its
			// layout's default text, and it is still shown.
			if (v.getId() == R.id.button1) {
				dialog.setTitle(Tools.fa(getResources().getString(R.string.about_but1)));
				text.setText(Tools.fa(getResources().getString(R.string.ab_text1)));
			} else if (v.getId() == R.id.button2) {
				dialog.setTitle(Tools.fa(getResources().getString(R.string.about_but2)));
				text.setText(Tools.fa(getResources().getString(R.string.ab_text2)));
			} else if (v.getId() == R.id.button3) {
				dialog.setTitle(Tools.fa(getResources().getString(R.string.about_but3)));
				text.setText(Tools.fa(getResources().getString(R.string.ab_text3)));
			}
		} else {
			if (v.getId() == R.id.button1) {
				dialog.setTitle(getResources().getString(R.string.about_but1));
				// Without conversion, setText takes the string resource id directly instead of a
				// fetched string.
				text.setText(R.string.ab_text1);
			} else if (v.getId() == R.id.button2) {
				dialog.setTitle(getResources().getString(R.string.about_but2));
				text.setText(R.string.ab_text2);
			} else if (v.getId() == R.id.button3) {
				dialog.setTitle(getResources().getString(R.string.about_but3));
				text.setText(R.string.ab_text3);
			}
		}
		// Cancelable lets the back key close the dialog.
		dialog.setCancelable(true);
		dialog.show();
	}
}
