/*
 * Portuguese date text built from the localized month and day-name arrays.
 */
package com.drarenex.wine;

import android.content.res.Resources;

public class TextGeneratorPt extends TextGenerator {

    public TextGeneratorPt(Resources resources) {
        super(resources);
    }

    @Override
    public String getCurrentDate(int year, int month, int day) {
        // For day 5 and month 3, this gives "5 de ", the third month name, " de " and the year;
        // month 0 throws ArrayIndexOutOfBoundsException.
        return  day + " de " + resources.getStringArray(R.array.tgMonthName)[month - 1] + " de " + year;
    }

    @Override
    public String getCurrentDate(int year, int month) {

        return resources.getStringArray(R.array.tgMonthName)[month - 1] + " de " + year;
    }

    @Override
    public String getCurrentDateShort(int month, int day, int dayOfWeek) {
        // For month 3, day 5 and dayOfWeek 2, this gives the second day name followed by "5/3",
        // with the day first.
        return String.format("%s %d/%d", resources.getStringArray(R.array.tgDayName)[dayOfWeek - 1], day, month);
    }
}
