/*
 * Japanese date text: the long forms write the year and day in full-width digits with 年, 月 and 日
 * after each part, and the month comes from the localized array.
 */
package com.drarenex.wine;

import android.content.res.Resources;

public class TextGeneratorJa extends TextGenerator {

    public TextGeneratorJa(Resources resources) {
        super(resources);
    }

    /**
     * Replaces each ASCII digit with its full-width form, one digit value per pass, so "15"
     * becomes "１５" and non-digit characters stay unchanged.
     */
    private static String toFullWidthNumbers(String str){
        final char[] en= {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
        final char[] ja= {'０', '１', '２', '３', '４', '５', '６', '７', '８', '９'};
        for(int i = 0; i < 10; i++){
            str = str.replace(en[i], ja[i]);
        }
        return str;
    }

    @Override
    public String getCurrentDate(int year, int month, int day) {
        // The month part is the array entry as stored, with 月 after it, and is not passed through
        // toFullWidthNumbers.
        return toFullWidthNumbers(String.valueOf(year)) + "年" + resources.getStringArray(R.array.tgMonthName)[month-1] + "月" + toFullWidthNumbers(String.valueOf(day)) + "日";
    }

    @Override
    public String getCurrentDate(int year, int month) {
        return toFullWidthNumbers(String.valueOf(year)) + "年" + resources.getStringArray(R.array.tgMonthName)[month-1] + "月";
    }

    @Override
    public String getCurrentDateShort(int month, int day, int dayOfWeek) {
        // Unlike the long forms, this uses ASCII digits with the month first, so month 3, day 5
        // and dayOfWeek 2 give "3/5" and then the second day name in parentheses.
        return String.format("%d/%d (%s)", month, day, resources.getStringArray(R.array.tgDayName)[dayOfWeek - 1]);
    }
}
