/*
 * Applies the saved language to a context by returning a new context built from a copy of its
 * configuration with that locale, and also sets the process default locale. setLocale reads the
 * stored language, while setNewLocale saves one first. Activities call setLocale from
 * attachBaseContext so their resources load in the chosen language.
 */
package com.garraren.taxi.taxiphongnha.multilanguage;

import android.content.Context;
import android.content.res.Configuration;

import com.garraren.taxi.taxiphongnha.vn.SharedRefs.SharedPrefManager;

import java.util.Locale;

/**
 * The app's language: saved under SharedPrefManager.SP_LANGUAGE, Vietnamese by default.
 */
public class LocaleManager {

    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    public static Context setNewLocale(Context context, String language) {
        new SharedPrefManager(context).saveString(SharedPrefManager.SP_LANGUAGE, language);
        return updateResources(context, language);
    }

    public static String getLanguage(Context context) {
        return new SharedPrefManager(context).getLanguage();
    }

    private static Context updateResources(Context context, String language) {
        Locale locale = new Locale(language);
        // Changes the default for the whole process, so formatting that relies on
        // Locale.getDefault follows the app language too.
        Locale.setDefault(locale);
        // Copies rather than edits the existing configuration, so the passed context keeps its
        // own.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // Only the returned context carries the locale; callers must use it in place of the one
        // they passed.
        return context.createConfigurationContext(config);
    }
}
