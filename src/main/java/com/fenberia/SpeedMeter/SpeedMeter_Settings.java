/*
 * Shows the preference screen defined in R.xml.speed_settings, which writes to the default shared
 * preferences where GpsServices reads miles_per_hour on each fix.
 */
package com.fenberia.SpeedMeter;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.livestreetview.livemap.R;

/**
 * The speedometer's settings: miles per hour and auto average, kept in the default shared
 * preferences that SpeedMeter_Activity reads.
 */
public class SpeedMeter_Settings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.speed_settings);
    }
}
