/*
 * When clicked, stores the checkbox state as the favourite flag of the activity's current hadith,
 * writing "1" when checked and "0" when not, then shows a matching short toast.
 */
package ir.renmeto.ghorar;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class CopyClickListener implements View.OnClickListener {
    final WidgetActivity activity;
    private final CheckBox checkBox;

    CopyClickListener(WidgetActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        if (!checkBox.isChecked()) {
        	
        	// Each write is wrapped in open and close, so no database connection stays open
        	// between clicks.
        	activity.dbHelper.open();
            activity.dbHelper.updateFaves(activity.hadith.getId(), "0");
            activity.dbHelper.close();
            
            Toast.makeText(activity, R.string.sel_notice_not, Toast.LENGTH_SHORT).show();
        }else{
        	
        	activity.dbHelper.open();
            activity.dbHelper.updateFaves(activity.hadith.getId(), "1");
            activity.dbHelper.close();
            
            Toast.makeText(activity, R.string.sel_notice, Toast.LENGTH_SHORT).show();
        }
    }
}
