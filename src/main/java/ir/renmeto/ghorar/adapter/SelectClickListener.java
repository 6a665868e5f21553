/*
 * Saves a verse's favorite state when its checkbox is clicked, and confirms it with a toast.
 */
package ir.renmeto.ghorar.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import ir.renmeto.ghorar.R;

class SelectClickListener implements View.OnClickListener{

	final VerseAdapter adapter;
	private final CheckBox checkBox;
	private final int position;

	SelectClickListener(VerseAdapter adapter, CheckBox checkBox, int position) {
		this.adapter = adapter;
		this.checkBox = checkBox;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// A CheckBox toggles before its click listener runs, so isChecked is the new state.
		// Checked writes "1" and unchecked writes "0", each through a short open-update-close on
		// the adapter's shared DAO.
		if(checkBox.isChecked()){
            adapter.dao.open();
            adapter.dao.updateFaves(((Verse) adapter.verses.get(position)).getId(),"1");
            adapter.dao.close();
            // The toast text always goes through normalize, whatever the facorr setting.
            Toast.makeText(adapter.context, PersianTextUtils.normalize(adapter.context.getResources().getString(R.string.sel_notice)), Toast.LENGTH_SHORT).show();
        }else{
            adapter.dao.open();
            adapter.dao.updateFaves(((Verse) adapter.verses.get(position)).getId(),"0");
            adapter.dao.close();
            Toast.makeText(adapter.context, PersianTextUtils.normalize(adapter.context.getResources().getString(R.string.sel_notice_not)), Toast.LENGTH_SHORT).show();
		}
	}
}
