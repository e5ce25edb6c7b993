/*
 * Shows the panorama fragment across the whole screen and, once it reports ready asynchronously,
 * moves it to the shared ActivityHomeScreen.streetView point. The action bar's up arrow finishes
 * the activity.
 */
package com.fenberia;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.livestreetview.livemap.R;

/**
 * A street-view panorama filling the screen, placed at ActivityHomeScreen.streetView.
 */
public class StreetViewFull extends AppCompatActivity implements OnStreetViewPanoramaReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.street_view_full);
        setTitle("Street View");
        // The theme must provide an action bar, because the result of getSupportActionBar is used
        // without a check. The layout must also hold a SupportStreetViewPanoramaFragment under
        // street_view_panorama for the cast that follows.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.street_view_panorama))
                .getStreetViewPanoramaAsync(this);
    }

    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
        // The point is read when the panorama becomes ready, not when the activity starts, so it
        // has to be set before then.
        panorama.setPosition(ActivityHomeScreen.streetView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
