/*
 * Formats dates as day, month name and year, or as a weekday name plus day.month, taking the names
 * from localized string arrays in the inherited resources field.
 */
package com.drarenex.wine;

import android.content.res.Resources;

public class TextGeneratorRu extends TextGenerator {

    public TextGeneratorRu(Resources r) {
        super(r);
    }

    @Override
    public String getCurrentDate(int year, int month, int day) {
        // month is 1-based, so 10 reads the entry at index 9; 0 or 13 throws
        // ArrayIndexOutOfBoundsException.
        final String monthName = this.resources.getStringArray(R.array.tgMonthName)[month - 1];
        return day + " " + monthName + " " + year;
    }

    @Override
    public String getCurrentDate(int year, int month) {
        final String monthName = this.resources.getStringArray(R.array.tgMonthName)[month - 1];
        return monthName + " " + year;
    }

    /*
    * <day of week name>
    * <day>.<month>
    * */
    @Override
    public String getCurrentDateShort(int month, int day, int dayOfWeek) {
        // dayOfWeek is also 1-based; WidgetProvider passes DayOfWeek values, where Monday is 1, so
        // index 0 holds Monday's name.
        final String dayName = this.resources.getStringArray(R.array.tgDayName)[dayOfWeek - 1];
        return String.format("%s %d.%d", dayName, day, month); // ex: "Вс. 29.10"
    }

}
