/*
 * Fills each instance of a small home-screen widget with the Persian text of a random verse from
 * GhorarDao. onUpdate passes each id it receives to updateSmallWidget. updateSmallWidget reads one
 * verse, builds the RemoteViews and pushes them for that id. A tap on the layout opens
 * WidgetActivity with the shown verse's id.
 */
package ir.renmeto.ghorar.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import ir.renmeto.ghorar.adapter.GhorarDao;
import ir.renmeto.ghorar.adapter.Verse;

import ir.renmeto.ghorar.R;
import ir.renmeto.ghorar.activities.WidgetActivity;

public class HadisWidgetSmall extends AppWidgetProvider {


    static void updateSmallWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        GhorarDao db= new GhorarDao(context);
        // The database is opened for a single query and closed again. The verse returned is used
        // as is, with no retry loop like the large widget's.
        db.open();
        Verse hadis = db.getRandomVerse();
        db.close();
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.hadis_widget_small);

        views.setTextViewText(R.id.textView1, hadis.getFaText());

        Intent intent = new Intent(context, WidgetActivity.class);
        intent.putExtra("hadisId", hadis.getId());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The widget's id as request code gives each instance its own PendingIntent and hadisId.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context,appWidgetId,intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.widgetSmallLayout,pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId,views);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id from the system is redrawn with its own random pick.
        for (int appWidgetId : appWidgetIds) {
            updateSmallWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }


}
