/*
 * Builds an app widget's RemoteViews: a tap opens InfoActivity for today, and each calendar slot
 * shows a short date and a wine emoji rated from the Moon's zodiac sign for that day. Subclasses
 * set the layout and slot view IDs in their constructors; updateAppWidget reads both, so they must
 * be set before any update. Text is generated in the language stored in preferences, through
 * resources rebuilt for that locale.
 */
package com.drarenex.wine;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public class WidgetProvider extends AppWidgetProvider {

    private static final Object prefLock = new Object();
    /**
     * Layout inflated for every update; 0 until a subclass sets it.
     */
    private int layoutID = 0;
    /**
     * One entry per displayed day; null until setCalendarItemsID runs, and updateAppWidget then
     * fails on its length.
     */
    private CalendarItem[] calendarItems;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Registers the date-change receiver on every update before the widgets are redrawn.
        DateChangedReceiver.registerReceiver(context);
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId, true);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    protected void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean reload) {
        LocalDate today = LocalDate.now();
        RemoteViews views = new RemoteViews(context.getPackageName(), this.layoutID);

        Intent intent = new Intent(context, InfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Today packed as year * 366 + day of year, which InfoActivity gets as its day number.
        int daysCount = Utils.getDaysCount(today.getYear(), today.getDayOfYear());
        intent.putExtra(InfoActivity.EXTRA_DAY_NUMBER, daysCount);
        // Puts the whole intent, extras included, into its data URI, so intents for different days
        // differ when PendingIntents are matched; the request code keeps widgets apart.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.appwidget, pendingIntent);

        // Pushes the click target at once, before preferences, resources and moon data are read
        // for the day slots.
        if (reload) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        Lang currentLang = Lang.fromPreferences(context);

        // Strings come from a context rebuilt for the chosen language rather than the device
        // locale.
        Resources localizedRes = this.getLocalizedResources(context, currentLang.getLocale());
        TextGenerator tg = LocalizedTextGenerator.get(localizedRes, currentLang.Code);

        Intent infoIntent = new Intent(context, InfoActivity.class);
        views.setViewVisibility(R.id.progressbar, View.GONE);

        // Slot i shows today plus i days, since today is advanced at the end of each pass.
        for (int i = 0; i < this.calendarItems.length; i++) {
            MoonInfo info = MoonInfo.getMoonInfo(today.getYear(), today.getDayOfYear());
            // Rates the day from the zodiac sign MoonInfo reports for that year and day of year.
            WineDay wineDay = WineDay.get(DayType.get(info.getCurrentZodiac().Sign));

            infoIntent.putExtra("ISO_DATE_STRING", today.format(DateTimeFormatter.BASIC_ISO_DATE));
            views.setTextViewText(this.calendarItems[i].dateViewID, tg.getCurrentDateShort(today.getMonthValue(), today.getDayOfMonth(), today.getDayOfWeek().getValue()));
            // GOOD shows wine and a smiling face, GREAT a grinning face, and BAD or anything else
            // a neutral face.
            if (wineDay == WineDay.GOOD) {
                views.setTextViewText(this.calendarItems[i].emojiViewID, Utils.getEmojiByUnicode(Utils.EMOJI_WINE) + Utils.getEmojiByUnicode(Utils.EMOJI_FACE_SMILING));
            } else if (wineDay == WineDay.GREAT) {
                views.setTextViewText(this.calendarItems[i].emojiViewID, Utils.getEmojiByUnicode(Utils.EMOJI_WINE) + Utils.getEmojiByUnicode(Utils.EMOJI_FACE_GRINNING));
            } else {
                views.setTextViewText(this.calendarItems[i].emojiViewID, Utils.getEmojiByUnicode(Utils.EMOJI_WINE) + Utils.getEmojiByUnicode(Utils.EMOJI_FACE_NEUTRAL));
            }

            today = today.plusDays(1);
        }

        // Second push replaces the first with the filled slots and the progress bar hidden.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    private Resources getLocalizedResources(Context context, Locale desiredLocale) {
        Configuration conf = context.getResources().getConfiguration();
        // Copies the configuration so setLocale does not change the one shared by the app's own
        // resources.
        conf = new Configuration(conf);
        conf.setLocale(desiredLocale);
        Context localizedContext = context.createConfigurationContext(conf);
        return localizedContext.getResources();
    }

    protected void setCalendarLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    protected void setCalendarItemsID(CalendarItem[] calendarItems) {
        this.calendarItems = calendarItems;
    }

    /**
     * Pairs the date view and emoji view of one slot; as an inner class it needs a provider
     * instance to create.
     */
    public class CalendarItem {
        public final int emojiViewID;
        public final int dateViewID;

        public CalendarItem(int dateViewID, int emojiViewID) {
            this.emojiViewID = emojiViewID;
            this.dateViewID = dateViewID;
        }
    }
}
