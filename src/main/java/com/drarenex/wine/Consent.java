/*
 * Stores the moment the user consented in the private "Consent" preferences and tells whether the
 * device time zone is a European one.
 */
package com.drarenex.wine;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

public class Consent {
    private static final String PREFERENCES = "Consent";
    private static final String KEY_TIME = "ConsentTime";

    private Consent() {}

    public static void giveConsent(Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putLong(KEY_TIME, System.currentTimeMillis())
                .apply();
    }

    public static Long getConsentTime(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A missing key yields null rather than 0, so "never consented" stays distinct from a
        // stored time.
        return pref.contains(KEY_TIME) ? pref.getLong(KEY_TIME, 0) : null;
    }

    public static boolean isEUTimezone() {
        // Only the zone ID prefix is checked: Europe/Berlin gives true, UTC gives false.
        return TimeZone.getDefault().getID().startsWith("Europe/");
    }
}
