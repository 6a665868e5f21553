/*
 * Refreshes each instance of the small home-screen widget with the Arabic text of a random verse.
 * For each widget id it reads "facorr" and draws verses until the Arabic text is not "nothing". It
 * normalizes that text when the flag is set. Tapping the text broadcasts an update back to this
 * provider, and tapping the image opens WidgetActivity with the verse's id.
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

public class WidgetSmall extends AppWidgetProvider {
	
	/**
	 * These fields are reassigned on every onUpdate and are used only within that call.
	 */
	SharedPreferences prefs;
	GhorarDao db;
	boolean faFlag;
	  
	  @Override
	  public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	      int[] appWidgetIds) {
		  prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
			db = new GhorarDao(context);
	    ComponentName thisWidget = new ComponentName(context, WidgetSmall.class);
	    
	    // All of this provider's ids are read rather than only those passed in, so every small
	    // widget is redrawn on each update.
	    int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
	    for (int widgetId : allWidgetIds) {
	      RemoteViews remoteViews2 = new RemoteViews(context.getPackageName(),
	          R.layout.widget_small);
	      
	      // Defaults to false when the preference is unset, while the big widget defaults to true.
	      faFlag = prefs.getBoolean("facorr", false);
	      
	      db.open();
	      Verse randomHadis = db.getRandomVerse();
	      db.close();
	      
	      // Draws again while the Arabic text is "nothing", since the Arabic text is the only text
	      // this layout shows.
	      while(randomHadis.getArText().equals("nothing"))
	      {
	    	  db.open();
		      randomHadis = db.getRandomVerse();
		      db.close();
	      }
	      
	      // The ternary normalizes the Arabic text only when faFlag is set; the Persian text is
	      // never shown here.
	      remoteViews2.setTextViewText(R.id.textView1, faFlag?PersianTextUtils.normalize(randomHadis.getArText()):randomHadis.getArText());
	      // Register an onClickListener
	      Intent intent = new Intent(context, WidgetSmall.class);

	      intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	      intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
	      // Request code 0 with FLAG_UPDATE_CURRENT gives all small widgets one shared broadcast
	      // PendingIntent, refreshed with the latest extras.
	      PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
	          0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	      
	      // Tapping the text itself triggers the refresh broadcast, so each tap shows another
	      // random verse.
	      remoteViews2.setOnClickPendingIntent(R.id.textView1, pendingIntent);
	      
	      Intent selIntent = new Intent(context, WidgetActivity.class);
	      selIntent.putExtra("hadis_id",randomHadis.getId());
	      selIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
	      selIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
	      selIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      // The widget id as request code keeps a separate PendingIntent per widget, so each one's
	      // "hadis_id" extra is not overwritten by another widget's.
	      PendingIntent pendingIntent2 = PendingIntent.getActivity(context,
	    		  widgetId, selIntent,PendingIntent.FLAG_UPDATE_CURRENT);
	      remoteViews2.setOnClickPendingIntent(R.id.imageView1, pendingIntent2);
	      appWidgetManager.updateAppWidget(widgetId, remoteViews2);
	      
	    }
	  }
	}
