/*
 * Reads and writes a single boolean flag in the app's default shared preferences.
 */
package com.privizo.hermes.android.cast;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers whether the first-time cast hint has been shown.
 */
public class CastPreference {

    private static final String FTU_SHOWN_KEY = "ftu_shown";

    public static boolean isFtuShown(Context context) {
        // A key that was never written reads as false.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(FTU_SHOWN_KEY, false);
    }

    public static void setFtuShown(Context context) {
        // apply writes to disk in the background, but the in-memory preferences see true at once,
        // so an isFtuShown call right after returns true.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(FTU_SHOWN_KEY, true).apply();
    }
}
