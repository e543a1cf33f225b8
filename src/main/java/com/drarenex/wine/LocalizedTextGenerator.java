/*
 * Picks the date formatter for a language code and creates a new TextGenerator bound to the given
 * Resources on each call. The one-argument form uses the device language from
 * Lang.getSimplifiedLanguageCode, not the language saved in preferences.
 */
package com.drarenex.wine;

import android.content.res.Resources;

public class LocalizedTextGenerator {

    private LocalizedTextGenerator() {}

    public static TextGenerator get(Resources resources) {
        String languageCode = Lang.getSimplifiedLanguageCode();

        return get(resources, languageCode);
    }

    public static TextGenerator get(Resources resources, String languageCode) {
        TextGenerator engine;

        // Only exact two-letter codes match here, so "en", "zh-Hans", "zh-Hant" and every unlisted
        // code get the English generator.
        switch (languageCode) {
            case "cs":
                engine = new TextGeneratorCs(resources);
                break;
            case "de":
                engine = new TextGeneratorDe(resources);
                break;
            case "es":
                engine = new TextGeneratorEs(resources);
                break;
            case "fr":
                engine = new TextGeneratorFr(resources);
                break;
            case "it":
                engine = new TextGeneratorIt(resources);
                break;
            case "ja":
                engine = new TextGeneratorJa(resources);
                break;
            case "ko":
                engine = new TextGeneratorKo(resources);
                break;
            case "pt":
                engine = new TextGeneratorPt(resources);
                break;
            case "ru":
                engine = new TextGeneratorRu(resources);
                break;
            default:
                engine = new TextGeneratorEn(resources);
                break;
        }

        return engine;
    }
}
