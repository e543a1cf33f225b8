/*
 * Places a WidgetProvider1 widget through the shadow widget manager and checks what it shows. The
 * widget shows today's wine rating, derived as the app does from moon sign to day type to wine
 * day, and today's short date. The test then checks that a tap opens InfoActivity and that a
 * date-change broadcast redraws the date in the language stored by Lang.
 */
package com.drarenex.wine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    @Test
    public void placedWidgetShowsTodayAndFollowsDateChange() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = widgets.createWidget(WidgetProvider1.class, R.layout.widget_provider1);
        View widget = widgets.getViewFor(widgetId);

        LocalDate today = LocalDate.now();
        // The expected rating is computed rather than fixed, so the test holds on any day.
        WineDay wineDay = WineDay.get(DayType.get(MoonInfo.getMoonInfo(today.getYear(), today.getDayOfYear()).getCurrentZodiac().Sign));
        // Each rating has its own face: GREAT and GOOD get one each, and any other value gets the
        // third.
        String face = wineDay == WineDay.GREAT ? "\uD83D\uDE00" : wineDay == WineDay.GOOD ? "\uD83D\uDE42" : "\uD83D\uDE10";
        assertEquals("\uD83C\uDF77" + face, ((TextView) widget.findViewById(R.id.emoji1)).getText().toString());
        // The English short form is weekday, then month/day without padding, e.g. Thu 12/24.
        assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH) + " " + today.getMonthValue() + "/" + today.getDayOfMonth(),
                ((TextView) widget.findViewById(R.id.date1)).getText().toString());

        widget.findViewById(R.id.appwidget).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), open.getComponent().getClassName());

        // the language chosen in the app, then a date change
        Lang.toPreferences(context, Lang.GERMAN);
        context.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        // Idling delivers the broadcast and runs the update; the view is then fetched again to
        // read the new text.
        shadowOf(Looper.getMainLooper()).idle();
        // The German form is day.month, e.g. Do 24.12; the JDK name is cut to two letters so that
        // any trailing period is dropped.
        assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.GERMAN).substring(0, 2) + " " + today.getDayOfMonth() + "." + today.getMonthValue(),
                ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.date1)).getText().toString());
    }
}
