/*
 * Lists the languages the app offers, each with a display name for toString and a two-letter code,
 * and stores the chosen one in private SharedPreferences under its constant name. fromPreferences
 * and toPreferences read and write that name, falling back through fromID and getDefault to the
 * device language, then English. getSimplifiedLanguageCode instead reports the raw device
 * language, with Chinese split by script, for picking localized text and assets.
 */
package com.drarenex.wine;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public enum Lang {
    ENGLISH ("English", "en"),
    CZECH ("Čeština", "cs"),
    GERMAN ("Deutsch", "de"),
    SPANISH ("Español", "es"),
    FRENCH ("Français", "fr"),
    ITALIAN ("Italiano", "it"),
    JAPANESE ("日本語", "ja"),
    KOREAN ("한국인", "ko"),
    PORTUGUESE ("Português", "pt"),
    RUSSIAN ("Русский", "ru");

    final String langName;
    final String ID;
    public final String Code;

    Lang(String name, String code) {
        langName = name;
        // ID holds the constant name, such as "GERMAN", not the code, because fromID turns it back
        // into a constant with valueOf.
        ID = name();
        Code = code;
    }

    public static Lang fromID(String langId) {
        try {
            return Lang.valueOf(langId);
        } catch (IllegalArgumentException ignored) {
            // Any name that matches no constant yields the device-language default instead of an
            // exception.
            return Lang.getDefault();
        }
    }

    public static String getSimplifiedLanguageCode() {
        String languageCode = Locale.getDefault().getLanguage();

        if (languageCode.equals("zh")) {
            String countryCode = Locale.getDefault().getCountry();
            // For example, "zh" with country "TW", "HK" or "MO" gives "zh-Hant", any other country
            // gives "zh-Hans", and other languages pass through unchanged.
            languageCode += (countryCode.equals("TW") || countryCode.equals("HK") || countryCode.equals("MO")) ? "-Hant" : "-Hans";
        }

        return languageCode;
    }

    public static Lang getDefault() {
        String code = Locale.getDefault().getLanguage();

        for (Lang lang : Lang.values()) {
            // For example, device language "de" matches GERMAN, while "zh" matches nothing and
            // ends at ENGLISH.
            if (lang.Code.equals(code)) return lang;
        }

        return Lang.ENGLISH;
    }

    @Override
    public String toString(){
        return langName;
    }

    private static final String APP_LANG = "AppLanguage";
    private static final String LANG_KEY = "Language";

    public static Lang fromPreferences(Context context) {
        String currLangId = context.getSharedPreferences(APP_LANG, Context.MODE_PRIVATE).getString(LANG_KEY, getDefault().ID);
        return Lang.fromID(currLangId);
    }

    public static boolean toPreferences(Context context, Lang lang) {
        SharedPreferences pref = context.getSharedPreferences(APP_LANG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Lang currLang = Lang.fromID(pref.getString(LANG_KEY, getDefault().ID));
        editor.putString(LANG_KEY, lang.ID).commit();
        // True only when the value stored before this write differs from the new one, so callers
        // can tell whether the language changed.
        return currLang != lang;
    }

    public Locale getLocale(){
        return new Locale(Code);
    }
}
