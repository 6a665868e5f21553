/*
 * Refreshes each instance of the big home-screen widget with a random verse, showing its Arabic
 * and Persian texts. For each widget id it reads the "facorr" flag and draws verses until one has
 * Arabic text other than "nothing". It normalizes both texts when the flag is set. It then wires
 * two taps: the widget body broadcasts an update back to this provider, and the image opens
 * WidgetActivity with the verse's id.
 */
package ir.renmeto.ghorar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.PersianTextUtils;
import ir.renmeto.ghorar.adapter.Verse;

public class WidgetBig extends AppWidgetProvider {
	
	/**
	 * These fields are reassigned at the start of every onUpdate and are used only within that
	 * call.
	 */
	SharedPreferences prefs;
	GhorarDao db;
	boolean faFlag;
	
	@Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	      int[] appWidgetIds) {
		
		prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		db = new GhorarDao(context);
		
	    ComponentName thisWidget = new ComponentName(context, WidgetBig.class);
	    
	    // Ids are fetched for the whole provider instead of using the appWidgetIds argument, so
	    // every placed big widget is redrawn whichever ids the call named.
	    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    for (int widgetId : allWidgetIds) {
	      RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(),
	          R.layout.widget_big);
	      
	      // Defaults to true when the preference is unset, unlike the small widget, which defaults
	      // to false.
	      faFlag = prefs.getBoolean("facorr", true);
	      
	      db.open();
	      Verse randomVerse = db.getRandomVerse();
	      db.close();
	      
	      // Redraws while the Arabic text is "nothing", because this layout always shows an Arabic
	      // line.
	      while(randomVerse.getArText().equals("nothing"))
	      {
	    	  db.open();
		      randomVerse = db.getRandomVerse();
		      db.close();
	      }
	      
	      String ar,fa;
		   
		   if(faFlag)
		   {
			   ar = PersianTextUtils.normalize(randomVerse.getArText());
			   fa = PersianTextUtils.normalize(randomVerse.getFaText());
		   }  
	       else
	       {
	    	   ar = randomVerse.getArText();
	    	   fa = randomVerse.getFaText();
	       }
		   
	      remoteViews2.setTextViewText(R.id.textView1, ar);
	      remoteViews2.setTextViewText(R.id.textView2, fa);
	      // Register an onClickListener
	      Intent intent = new Intent(context, WidgetBig.class);

	      intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
	      // Request code 0 with FLAG_UPDATE_CURRENT makes all big widgets share one broadcast
	      // PendingIntent whose extras are replaced by the latest call.
	      PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
	          0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	      
	      remoteViews2.setOnClickPendingIntent(R.id.wid_big, pendingIntent);
	      
	      Intent selIntent = new Intent(context, WidgetActivity.class);
	      selIntent.putExtra("hadis_id",randomVerse.getId());
	      selIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	      selIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
	      selIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      // Using the widget id as request code keeps one activity PendingIntent per widget, so
	      // each image opens its own verse rather than the last one set.
	      PendingIntent pendingIntent2 = PendingIntent.getActivity(context,
	    		  widgetId, selIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	      remoteViews2.setOnClickPendingIntent(R.id.imageView1, pendingIntent2);
	      appWidgetManager.updateAppWidget(widgetId, remoteViews2);
	      
	    }
	  }
}
