/*
 * A text view that applies the bold Vazir font from assets in each of its three constructors.
 */
package ir.renmeto.ghorar.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class VazirBoldTextView extends AppCompatTextView {

    /**
     * Kept only so the font can be loaded from this context's assets.
     */
    private Context context;

    public VazirBoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        applyBoldVazirFont();
    }

    public VazirBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        applyBoldVazirFont();
    }

    public VazirBoldTextView(Context context) {
        super(context);
        this.context = context;
        applyBoldVazirFont();
    }

    /**
     * Each instance creates its own Typeface from the asset file; nothing is cached between views.
     */
    private void applyBoldVazirFont() {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/Vazir-Bold-FD.ttf");
        setTypeface(tf);
    }

}
