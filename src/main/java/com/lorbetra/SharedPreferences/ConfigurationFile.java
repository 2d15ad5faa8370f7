package com.lorbetra.SharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * The app's language, "en" or "ar", kept in the private "configurationFile" preferences.
 */
public class ConfigurationFile {
    private static final String LANGUAGE_KEY = "language";

    private static SharedPreferences getFile(Context context) {
        return context.getSharedPreferences("configurationFile", Context.MODE_PRIVATE);
    }

    /**
     * Until a language is stored, the device's language decides: Arabic gives "ar", any other
     * "en".
     */
    public static String getCurrentLanguage(Context context) {
        String deviceLanguage = Locale.getDefault().getLanguage().equals("ar") ? "ar" : "en";
        return getFile(context).getString(LANGUAGE_KEY, deviceLanguage);
    }

    /**
     * Stores the language and applies its locale to the context's resources.
     */
    public static void setCurrentLanguage(Context context, String language) {
        getFile(context).edit().putString(LANGUAGE_KEY, language).apply();
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(new Locale(language));
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }
}
