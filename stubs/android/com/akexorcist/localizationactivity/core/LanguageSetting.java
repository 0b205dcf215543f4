// Stand-in for LocalizationActivity's LanguageSetting: the app's language, stored in
// SharedPreferences; a stored language wins over the default (English until one is set).
package com.akexorcist.localizationactivity.core;

import android.content.Context;

import java.util.Locale;

public class LanguageSetting {
    private static final String PREFERENCES = "localization_language";
    private static final String KEY_LANGUAGE = "language";

    private static Locale defaultLanguage = Locale.ENGLISH;

    public static void setDefaultLanguage(Locale locale) {
        defaultLanguage = locale;
    }

    public static void setLanguage(Context context, Locale locale) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(KEY_LANGUAGE, locale.toLanguageTag())
                .apply();
    }

    public static Locale getLanguage(Context context) {
        String tag = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, null);
        return tag == null ? defaultLanguage : Locale.forLanguageTag(tag);
    }
}
