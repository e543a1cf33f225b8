/*
 * Checks LocalizedTextGenerator's date texts in ten languages. For each row it builds resources
 * for that locale from a copy of the app configuration, then compares the long date, the short
 * date and the month title with the table.
 */
package com.drarenex.wine;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextGeneratorTest {
    // language: 24 December 2026 in words, Thursday 24 December short, the month's title
    private static final String[][] EXPECTED = {
            {"en", "December 24, 2026", "Thu 12/24", "December 2026"},
            {"cs", "24. prosince 2026", "Čt 24.12", "prosince 2026"},
            {"de", "24. Dezember 2026", "Do 24.12", "Dezember 2026"},
            {"es", "24 de diciembre de 2026", "jue 24/12", "diciembre de 2026"},
            {"fr", "24 décembre 2026", "jeu 24/12", "décembre 2026"},
            {"it", "24 dicembre 2026", "gio 24/12", "dicembre 2026"},
            {"ja", "２０２６年１２月２４日", "12/24 (木)", "２０２６年１２月"},
            {"ko", "2026년 12월 24일", "목 12/24", "2026년 12월"},
            {"pt", "24 de dezembro de 2026", "qui 24/12", "dezembro de 2026"},
            {"ru", "24 декабря 2026", "Чт 24.12", "декабря 2026"},
    };

    @Test
    public void datesInWordsForEachLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        for (String[] expected : EXPECTED) {
            // Copying leaves the application's own configuration untouched from one row to the
            // next.
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new java.util.Locale(expected[0]));
            TextGenerator generator = LocalizedTextGenerator.get(
                    context.createConfigurationContext(config).getResources(), expected[0]);

            assertEquals(expected[1], generator.getCurrentDate(2026, 12, 24));
            // Weekday 4 yields the Thursday abbreviation in every row, which matches Dec 24, 2026.
            assertEquals(expected[2], generator.getCurrentDateShort(12, 24, 4));
            // The two-argument overload gives the month title, which for some languages uses the
            // genitive month form, as in the Czech and Russian rows.
            assertEquals(expected[3], generator.getCurrentDate(2026, 12));
        }
    }
}
