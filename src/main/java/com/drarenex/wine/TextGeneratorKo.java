/*
 * Korean date text in year-month-day order, built from the localized month and day-name arrays.
 */
package com.drarenex.wine;

import android.content.res.Resources;

public class TextGeneratorKo extends TextGenerator {
    public TextGeneratorKo(Resources resources) {
        super(resources);
    }

    @Override
    public String getCurrentDate(int year, int month, int day) {
        // For day 5 and month 3, this gives the year with "년 ", then the third month name, then
        // "5일"; month 0 throws ArrayIndexOutOfBoundsException.
        return year + "년 " + resources.getStringArray(R.array.tgMonthName)[month - 1] + " " + day + "일";
    }

    @Override
    public String getCurrentDate(int year, int month) {
        return year + "년 " + resources.getStringArray(R.array.tgMonthName)[month - 1];
    }

    @Override
    public String getCurrentDateShort(int month, int day, int dayOfWeek) {
        // The month comes first here, so month 3, day 5 and dayOfWeek 2 give the second day name
        // followed by "3/5".
        return String.format("%s %d/%d", resources.getStringArray(R.array.tgDayName)[dayOfWeek - 1], month, day);
    }
}
