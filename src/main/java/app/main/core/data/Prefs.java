package app.main.core.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * The reading settings of the bab screen, kept in the default SharedPreferences: the text size in
 * sp and each bab's bookmarked position.
 */
public class Prefs {

    private final Context context;
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /** 18 sp until a size is stored. */
    public float getFontSize() {
        return preferences.getFloat("font_size", 18);
    }

    public void setFontSize(float size) {
        preferences.edit().putFloat("font_size", size).commit();
    }

    public void applyFont(TextView view) {
        view.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Vazir-FD.ttf"));
    }

    /** The bookmarked list position of the bab, -1 (no row) until one is stored. */
    public int getBookmark(int babId) {
        return preferences.getInt("bookmark_" + babId, -1);
    }

    public void setBookmark(int babId, int position) {
        preferences.edit().putInt("bookmark_" + babId, position).commit();
    }
}
