/*
 * Stand-in for the Cast Companion Library's Utils, which no registry serves: keeps the cast
 * settings in the app's default SharedPreferences.
 */
package com.google.sample.castcompanionlibrary.utils;

import android.content.Context;
import android.preference.PreferenceManager;

public class Utils {

    public static void saveFloatToPreference(Context context, String key, float value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * Returns the stored string, or null when the key holds none.
     */
    public static String getStringFromPreference(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }
}
