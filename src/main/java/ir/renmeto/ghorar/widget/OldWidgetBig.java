/*
 * Refreshes every instance of an older large widget with a random verse, showing its Arabic and
 * Persian text. onUpdate does not use the ids it was asked about to pick what to redraw. Instead
 * it redraws all ids registered for this provider, so any update request, including the one sent
 * by a tap, gives every instance a new verse. Each instance has two click targets: the wid_big
 * view broadcasts ACTION_APPWIDGET_UPDATE back to this provider, and the image opens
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

public class OldWidgetBig extends AppWidgetProvider {


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {



        ComponentName comwid_big = new ComponentName(context, OldWidgetBig.class);
        // Example: instances 4 and 7 are placed and the system asks to update only 4. This array
        // is then {4, 7}, and both instances are redrawn.
        int[] widget_ids = appWidgetManager.getAppWidgetIds(comwid_big);
        for (int i : widget_ids) {



            // A new DAO is made for each instance, and each retry opens and closes it around one
            // query.
            GhorarDao db= new GhorarDao(context);
            Verse hadis;
            // pick again while the title is the "nothing" placeholder
            do {
                db.open();
                hadis = db.getRandomVerse();
                db.close();

            } while (hadis.getArText().equals("nothing"));



            RemoteViews views = new RemoteViews(context.getPackageName(),
                    R.layout.widget_big);
            views.setTextViewText(R.id.textView1, hadis.getArText());
            views.setTextViewText(R.id.textView2, hadis.getFaText());

            // tapping the widget triggers an update
            Intent myintent = new Intent(context, OldWidgetBig.class);
            myintent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            myintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            // Every instance uses request code 0, so all share one broadcast PendingIntent, and
            // FLAG_UPDATE_CURRENT overwrites its extras on each pass. Since onUpdate redraws all
            // registered ids anyway, the ids it carries do not change which instances refresh.
            views.setOnClickPendingIntent(R.id.wid_big,
                    PendingIntent.getBroadcast(context, 0, myintent,
                            PendingIntent.FLAG_UPDATE_CURRENT));

            Intent myintent1 = new Intent(context, WidgetActivity.class);
            myintent1.putExtra("hadisId", hadis.getId());
            myintent1.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            myintent1.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            myintent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The widget's id as request code keeps each instance's hadisId its own.
            views.setOnClickPendingIntent(R.id.imageView1,
                    PendingIntent.getActivity(context, i, myintent1,
                            PendingIntent.FLAG_UPDATE_CURRENT));
            appWidgetManager.updateAppWidget(i, views);
        }


    }
}
