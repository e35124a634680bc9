/*
 * An activity whose only work is to inflate R.xml.settings into a preference screen; the
 * framework's PreferenceActivity saves each change itself.
 */
package com.dalleza.breakscreen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences of R.xml.settings, stored in the default shared preferences where ShakeService
 * and Crash read them.
 */
public class Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
