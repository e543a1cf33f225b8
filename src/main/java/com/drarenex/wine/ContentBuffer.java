/*
 * Caches one rendered calendar page in private preferences, tagged with its day number, so the
 * same day's page can be reused instead of rebuilt. Only one day is kept: save overwrites both
 * keys in one edit. load returns an empty string for any other day or when nothing is stored.
 */
package com.drarenex.wine;

import android.content.Context;
import android.content.SharedPreferences;

// keeps the calendar page built for one day
public class ContentBuffer {
    private static final String PREFERENCES = "ContentBuffer";
    private static final String KEY_DAY = "DayNumber";
    private static final String KEY_CONTENT = "Content";

    private ContentBuffer() {}

    public static void save(Context context, int dayNumber, String content) {
        getPreferences(context).edit()
                .putInt(KEY_DAY, dayNumber)
                .putString(KEY_CONTENT, content)
                .apply();
    }

    public static String load(Context context, int dayNumber) {
        SharedPreferences pref = getPreferences(context);
        // With nothing stored, the -1 default mismatches any real day, and even a request for -1
        // ends in the empty default string.
        if (pref.getInt(KEY_DAY, -1) != dayNumber) return "";
        return pref.getString(KEY_CONTENT, "");
    }

    public static void clear(Context context) {
        getPreferences(context).edit().clear().apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
