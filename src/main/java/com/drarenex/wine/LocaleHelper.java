/*
 * Switches the app's language at run time while keeping the current country.
 */
package com.drarenex.wine;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
    private LocaleHelper() {}

    // switches the default locale and the resources to the language, keeping the region
    public static void setLocale(Context context, String language) {
        // Changing the JVM default first means later Locale.getDefault calls, and formatting that
        // relies on them, use the new language.
        Locale locale = new Locale(language, Locale.getDefault().getCountry());
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // The configuration is copied and edited, then applied through updateConfiguration
        // together with the current display metrics.
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
