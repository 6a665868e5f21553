/*
 * Shares one verse as plain text through the system chooser: a header string, the Arabic text, the
 * Persian text, a blank line and the app name, each on its own line.
 */
package ir.renmeto.ghorar.adapter;

import android.content.Intent;
import android.view.View;

import ir.renmeto.ghorar.R;

 class ShareHighlightListener implements View.OnClickListener {
	final HighlightSelectionAdapter adapter;
	private final Verse child;

	ShareHighlightListener(HighlightSelectionAdapter selectionAdapter, Verse child) {
		adapter = selectionAdapter;
		this.child = child;
	}

	public void onClick(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		String txt = adapter.context.getString(R.string.naghl);
		// Only the header is normalized under faCorrect; the verse texts go out as stored.
		if (adapter.faCorrect)
		txt = PersianTextUtils.normalize(txt);
		sendIntent.putExtra(Intent.EXTRA_TEXT, txt + "\n" + child.getArText() + "\n" + child.getFaText() + "\n\n" + adapter.context.getString(R.string.app_name));
		sendIntent.setType("text/plain");
		adapter.context.startActivity(Intent.createChooser(sendIntent, adapter.context.getString(R.string.copy_toast)));
	}

}
