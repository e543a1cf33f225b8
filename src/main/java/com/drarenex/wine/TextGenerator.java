/*
 * Base for the per-language date formatters; subclasses index the tgMonthName and tgDayName arrays
 * of the held Resources with 1-based month and dayOfWeek.
 */
package com.drarenex.wine;

import android.content.res.Resources;

public abstract class TextGenerator {

    public final Resources resources;

    public TextGenerator(Resources resources) {
        this.resources = resources;
    }

    abstract public String getCurrentDate(int year, int month, int day);

    abstract public String getCurrentDate(int year, int month);

    abstract public String getCurrentDateShort(int month, int day, int dayOfWeek);
}
