/*
 * Fills each instance of a large home-screen widget with a random verse from GhorarDao, showing
 * its Arabic and Persian text. onUpdate passes each id it receives to updateBigWidget.
 * updateBigWidget queries the database, builds the RemoteViews and pushes them for that one id. A
 * tap on the layout opens WidgetActivity with the id of the verse on screen.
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

public class HadisWidgetBig extends AppWidgetProvider {

    static void updateBigWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        GhorarDao db= new GhorarDao(context);
        Verse hadis;
        // pick again while the title is the "nothing" placeholder
        do {
             // Each attempt opens and closes the database around a single query, so no connection
             // stays open between retries or after the method returns.
             db.open();
             hadis = db.getRandomVerse();
            db.close();

        } while (hadis.getArText().equals("nothing"));



        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.hadis_widget_big);
        views.setTextViewText(R.id.textView1, hadis.getArText());
        views.setTextViewText(R.id.textView2, hadis.getFaText());

        Intent intent = new Intent(context, WidgetActivity.class);
        // hadisId carries the id of the verse now shown, so the activity is told which verse was
        // tapped.
        intent.putExtra("hadisId", hadis.getId());
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,0);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The widget's id as request code gives each instance its own PendingIntent and hadisId.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context,appWidgetId,intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        views.setOnClickPendingIntent(R.id.widgetBigLayout,pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetId,views);
    }
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Only the ids the system passes are redrawn, and each gets its own random pick, so two
        // instances can show different verses.
        for (int appWidgetId : appWidgetIds) {
            updateBigWidget(context, appWidgetManager, appWidgetId);
        }

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }


}
