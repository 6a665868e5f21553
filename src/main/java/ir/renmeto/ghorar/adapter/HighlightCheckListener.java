/*
 * Persists a verse's favorite flag when its row checkbox is tapped in the search-highlight list,
 * then shows a short confirmation toast. It borrows the owning adapter's DAO and context, opening
 * the DAO just for the write and closing it right after.
 */
package ir.renmeto.ghorar.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import ir.renmeto.ghorar.R;

class HighlightCheckListener implements View.OnClickListener {
	final HighlightSelectionAdapter adapter;
	private final CheckBox cb;
	private final Verse verse;

	HighlightCheckListener(HighlightSelectionAdapter selectionAdapter, CheckBox cb, Verse verse) {
		adapter = selectionAdapter;
		this.cb = cb;
		this.verse = verse;
	}

	public void onClick(View v) {
		// Android toggles the checkbox before calling the listener, so isChecked already gives the
		// new state: checked stores "1", unchecked stores "0".
		if (cb.isChecked()) {
			adapter.dbHelper.open();
			adapter.dbHelper.updateFaves(verse.getId(), "1");
			adapter.dbHelper.close();

			Toast.makeText(adapter.context,
					PersianTextUtils.normalize(adapter.context.getResources().getString(R.string.sel_notice)), Toast.LENGTH_SHORT).show();

		} else {
			adapter.dbHelper.open();
			adapter.dbHelper.updateFaves(verse.getId(), "0");
			adapter.dbHelper.close();

			Toast.makeText(adapter.context, PersianTextUtils.normalize(adapter.context.getResources().getString(R.string.sel_notice_not)),
					Toast.LENGTH_SHORT).show();

		}
	}

}
