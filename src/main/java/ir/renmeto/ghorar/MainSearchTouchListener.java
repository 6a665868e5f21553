package ir.renmeto.ghorar;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Empties a search box when a touch is released on the clear icon at its start. Any other touch is
 * left to the box.
 */
class MainSearchTouchListener implements View.OnTouchListener {

    MainSearchTouchListener(Activity activity) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EditText box = (EditText) v;
        if (event.getAction() == MotionEvent.ACTION_UP && box.getCompoundDrawables()[0] != null
                && event.getX() <= box.getCompoundPaddingLeft()) {
            box.setText("");
            return true;
        }
        return false;
    }
}
