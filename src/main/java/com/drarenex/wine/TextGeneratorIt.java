package com.drarenex.wine;

import android.content.res.Resources;

public class TextGeneratorIt extends TextGenerator {

    public TextGeneratorIt(Resources resources) {
        super(resources);
    }

    @Override
    public String getCurrentDate(int year, int month, int day) {
        return day + " " + resources.getStringArray(R.array.tgMonthName)[month - 1] + " " + year;
    }

    @Override
    public String getCurrentDate(int year, int month) {
        return resources.getStringArray(R.array.tgMonthName)[month - 1] + " " + year;
    }

    @Override
    public String getCurrentDateShort(int year, int month, int day) {
        return String.format("%s %d/%d", resources.getStringArray(R.array.tgDayName)[day - 1], month, year);
    }
}
