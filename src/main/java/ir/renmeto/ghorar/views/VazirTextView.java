/*
 * A text view that applies the regular Vazir font from assets in each of its three constructors.
 */
package ir.renmeto.ghorar.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VazirTextView extends AppCompatTextView {

    /**
     * Kept only so the font can be loaded from this context's assets.
     */
    private Context context;

    public VazirTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyVazirFont();
    }

    public VazirTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyVazirFont();
    }

    public VazirTextView(Context context) {
        super(context);
        this.context = context;
        applyVazirFont();
    }

    /**
     * Each instance creates its own Typeface from the asset file; nothing is cached between views.
     */
    private void applyVazirFont() {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Vazir-FD.ttf");
        setTypeface(tf);
    }

}
