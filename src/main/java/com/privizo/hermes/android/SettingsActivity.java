/*
 * Loads its preference screen from XML and adds no logic of its own.
 */
package com.privizo.hermes.android;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: the preferences in xml/pref_customization, among them the app language.
 */
public class SettingsActivity extends PreferenceActivity {

    /**
     * This is the older PreferenceActivity loading call; the annotation hides only that warning.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_customization);
    }
}
