/*
 * Turns a date and rating markup into an all-day event span in the device time zone, plus a
 * plain-text title and description.
 */
package com.drarenex.wine;

import android.text.Html;

import java.time.LocalDate;
import java.time.ZoneId;

// a day of the calendar as a calendar event
public class EventInfo {
    public final long BeginTime;
    public final long EndTime;
    public final String Title;
    public final String Description;

    public EventInfo(LocalDate date, String emoji, String ratingHtml) {
        ZoneId zone = ZoneId.systemDefault();
        BeginTime = date.atStartOfDay(zone).toInstant().toEpochMilli();
        // Using the next day's start instead of adding 24 hours keeps the span right on 23- or
        // 25-hour days at clock changes.
        EndTime = date.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();

        // The markup is flattened to plain text; the title prefixes it with the emoji and a space.
        String rating = Html.fromHtml(ratingHtml, Html.FROM_HTML_MODE_LEGACY).toString();
        Title = emoji + " " + rating;
        Description = rating;
    }
}
