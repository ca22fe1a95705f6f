/*
 * Puts a preference fragment, inflated from R.xml.preferences, in place of the activity's whole
 * content view.
 */
package com.velrotia.darbukarhythms.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.velrotia.darbukarhythms.R;

/**
 * Settings screen. The preferences are written to the default SharedPreferences, where
 * MainActivity.onSharedPreferenceChanged applies them.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation, the fragment manager restores the existing fragment with its state,
        // so a new one is added only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // rootKey is passed through, so a non-null key shows only that preference screen of
            // the XML.
            setPreferencesFromResource(R.xml.preferences, rootKey);
        }
    }
}
