/*
 * Sends the widget activity's current hadith as plain text with an ACTION_SEND intent, normalizing
 * the text when faMode is on.
 */
package ir.renmeto.ghorar;

import android.content.Intent;
import android.view.View;

import ir.renmeto.ghorar.adapter.PersianTextUtils;

class ShareClickListener implements View.OnClickListener {
    final WidgetActivity activity;

    /**
     * Instantiates a new share click listener.
     *
     * @param activity the activity
     */
    ShareClickListener(WidgetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        
        if(activity.faMode)
        {
        	// An Arabic text of exactly "nothing" marks a hadith without Arabic, so only the
        	// Persian text is sent.
        	if(activity.hadith.getArText().equals("nothing"))
        	{
        		sendIntent.putExtra(Intent.EXTRA_TEXT, PersianTextUtils.normalize(activity.hadith.getFaText()));
        	}
        	else
        	{
        		// Otherwise the Arabic and Persian texts are joined by a newline, and the whole
        		// string is normalized at once.
        		sendIntent.putExtra(Intent.EXTRA_TEXT, PersianTextUtils.normalize(activity.hadith.getArText() + "\n" + activity.hadith.getFaText()));
        	}
        }
        else
        {
        	// The same choice is made without normalization when faMode is off.
        	if(activity.hadith.getArText().equals("nothing"))
        	{
        		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.hadith.getFaText());
        	}
        	else
        	{
        		sendIntent.putExtra(Intent.EXTRA_TEXT, activity.hadith.getArText() + "\n" + activity.hadith.getFaText());
        	}
        }
        
        // If no installed app handles ACTION_SEND with text/plain, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(sendIntent);
    }
}
