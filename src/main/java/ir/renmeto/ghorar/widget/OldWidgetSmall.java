/*
 * Refreshes every instance of an older small widget with the Persian text of a random verse. Like
 * the large variant, onUpdate walks all ids registered for this provider rather than the ids it
 * was given, so a single update redraws every instance. Tapping the text sends
 * ACTION_APPWIDGET_UPDATE back to this provider for a new verse. Tapping the image opens
 * WidgetActivity with the shown verse's id.
 */
package ir.renmeto.ghorar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.Verse;

import ir.renmeto.ghorar.R;
import ir.renmeto.ghorar.activities.WidgetActivity;

public class OldWidgetSmall extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {




        ComponentName comwid = new ComponentName(context, OldWidgetSmall.class);
        int[] widget_ids = appWidgetManager.getAppWidgetIds(comwid);
        // Example: instances 3 and 8 are placed. A tap on 3's text broadcasts the ids last stored
        // in the shared PendingIntent, onUpdate runs, and both 3 and 8 get new verses.
        for (int i : widget_ids) {

            Verse hadis;
            GhorarDao db= new GhorarDao(context);
            // pick again while the text is the "nothing" placeholder
            do {
                db.open();
                hadis = db.getRandomVerse();
                db.close();

            } while (hadis.getFaText().equals("nothing"));

            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_small);
            views.setTextViewText(R.id.textView1, hadis.getFaText());

            // tapping the text triggers an update
            Intent myintent = new Intent(context, OldWidgetSmall.class);
            myintent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            myintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // All instances share request code 0 here, so they hold one PendingIntent whose extras
            // are overwritten on each pass. The loop redraws all ids regardless, so the carried
            // ids do not decide which instances refresh.
            views.setOnClickPendingIntent(R.id.textView1,
                    PendingIntent.getBroadcast(context, 0, myintent,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            Intent myintent1 = new Intent(context, WidgetActivity.class);
            myintent1.putExtra("hadisId", hadis.getId());
            myintent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            myintent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            myintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only the image opens WidgetActivity, since the text carries the refresh
            // broadcast. The widget's id as request code keeps each instance's hadisId its own.
            views.setOnClickPendingIntent(R.id.imageView1,
                    PendingIntent.getActivity(context, i, myintent1,
                            PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(i, views);
        }



    }
}
