/*
 * Shares one verse as plain text through the system chooser when its share icon is clicked.
 */
package ir.renmeto.ghorar.adapter;

import android.content.Intent;
import android.view.View;

import ir.renmeto.ghorar.R;

class ShareClickListener implements View.OnClickListener{

	final VerseAdapter adapter;
	/**
	 * Index into adapter.verses, fixed when the row was drawn.
	 */
	private final int position;

	ShareClickListener(VerseAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
	    String sharedText = adapter.context.getString(R.string.naghl);
	    // The text is the header string, the Persian text, the Arabic text, a blank line and the
	    // app name, e.g. "H\nF\nA\n\nN". With facorr set, the whole text and the chooser title go
	    // through normalize.
	    if(adapter.faCorrection){
	    	sendIntent.putExtra(Intent.EXTRA_TEXT, PersianTextUtils.normalize(sharedText + "\n"
            		+ ((Verse) adapter.verses.get(position)).getFaText()+"\n"
            		+ ((Verse) adapter.verses.get(position)).getArText()+"\n\n"
            		+ adapter.context.getString(R.string.app_name)));
            adapter.context.startActivity(Intent.createChooser(sendIntent, PersianTextUtils.normalize (adapter.context.getString(R.string.copy_toast))));
	    }else{
	    sendIntent.putExtra(Intent.EXTRA_TEXT,sharedText + "\n"
				+ ((Verse) adapter.verses.get(position)).getFaText()+"\n"
				+ ((Verse) adapter.verses.get(position)).getArText()+"\n\n"
				+ adapter.context.getString(R.string.app_name));
		adapter.context.startActivity(Intent.createChooser(sendIntent,adapter.context.getString(R.string.copy_toast)));}
	}
	
	
}
