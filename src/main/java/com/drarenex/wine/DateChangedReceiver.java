/*
 * Keeps WidgetProvider1's home-screen widgets current. registerReceiver attaches one receiver to
 * the application context at run time. Each matching broadcast then calls updateWidgets, which
 * redraws every placed widget through a provider instance.
 */
package com.drarenex.wine;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// updates the placed widgets when the date, the time or the time zone changes
public class DateChangedReceiver extends BroadcastReceiver {
    /**
     * The application context that already holds a receiver; it is compared by identity, so
     * repeated calls register only once per process.
     */
    private static Context sRegisteredContext;

    public static void registerReceiver(Context context) {
        Context appContext = context.getApplicationContext();
        // The check and the assignment happen under the class lock so two threads cannot both
        // register; the registration itself runs outside the lock.
        synchronized (DateChangedReceiver.class) {
            if (sRegisteredContext == appContext) return;
            sRegisteredContext = appContext;
        }

        IntentFilter filter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        appContext.registerReceiver(new DateChangedReceiver(), filter);
    }

    public static void updateWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider1.class));

        // A fresh provider is created only to reuse its update code; with no widgets placed, the
        // id array is empty and nothing is drawn.
        WidgetProvider1 provider = new WidgetProvider1();
        for (int appWidgetId : appWidgetIds) {
            provider.updateAppWidget(context, appWidgetManager, appWidgetId, true);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        updateWidgets(context);
    }
}
