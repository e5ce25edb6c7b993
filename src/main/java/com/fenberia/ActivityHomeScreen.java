/*
 * Wires each of the launcher's six buttons to start one screen through an explicit intent, and
 * holds the static point that the street-view screens share. onCreate must set the content view
 * before calling opens, because the button lookups only find views in the inflated layout.
 */
package com.fenberia;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenberia.SpeedMeter.SpeedMeter_Activity;
import com.google.android.gms.maps.model.LatLng;
import com.livestreetview.livemap.R;

/**
 * The launcher: one button for each screen of the app.
 */
public class ActivityHomeScreen extends AppCompatActivity {
    /**
     * The point whose street view StreetViewFull shows. Activity_StreetView sets it from a map tap
     * or the GPS fix; it stays null until then.
     */
    public static LatLng streetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        opens(R.id.bt_home_map, Activity_HomeMap.class);
        opens(R.id.bt_my_location, Activity_MyLocation.class);
        opens(R.id.bt_street_view, Activity_StreetView.class);
        opens(R.id.bt_near_by, Activity_NearBy.class);
        opens(R.id.bt_route_finder, Activity_RouteFinder.class);
        opens(R.id.bt_speedometer, SpeedMeter_Activity.class);
    }

    /**
     * findViewById returns null for an id the layout lacks, so every id passed here must exist in
     * activity_home_screen. The class is captured final so the anonymous listener can use it, and
     * each press sends a fresh intent with this activity as the context.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityHomeScreen.this, screen));
            }
        });
    }
}
