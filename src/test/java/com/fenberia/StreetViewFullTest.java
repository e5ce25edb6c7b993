/*
 * Checks that full street view opens only once a point is chosen on the map, and opens at that
 * point. The screen first refuses with a toast. A tap through GoogleMap.click then places a marker
 * and moves the camera. StreetViewFull is built from the recorded intent. Its panorama fragment
 * hands every callback the same panorama, so fetching it shows where the activity positioned it.
 */
package com.fenberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.livestreetview.livemap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class StreetViewFullTest extends AppTest {

    @Test
    public void tappedPointOpensFullStreetView() {
        grantLocation();
        // No network, so the screen waits for a tap instead of locating.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        Activity_StreetView screen = open(Activity_StreetView.class, R.id.bt_street_view).get();

        shadowOf(screen).clickMenuItem(R.id.full);
        assertEquals("Street view not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // LatLng compares exact doubles, so the marker and the panorama must carry these values
        // unchanged.
        LatLng tapped = new LatLng(41.9, 12.5);
        GoogleMap map = mapOf(screen);
        map.click(tapped);
        assertEquals(tapped, map.getMarkers().get(0).getPosition());
        // Zoom must be exactly 14, with a delta of 0.
        assertEquals(14, map.getCamera().zoom, 0);

        shadowOf(screen).clickMenuItem(R.id.full);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(StreetViewFull.class.getName(), intent.getComponent().getClassName());
        StreetViewFull full = Robolectric.buildActivity(StreetViewFull.class, intent).setup().get();
        // Lets StreetViewFull's own posted panorama callback run, so the position is set before
        // the test reads it.
        idle();
        // A one-element array, because the lambda cannot assign a local variable.
        StreetViewPanorama[] panorama = new StreetViewPanorama[1];
        ((SupportStreetViewPanoramaFragment) full.getSupportFragmentManager().findFragmentById(R.id.street_view_panorama))
                .getStreetViewPanoramaAsync(p -> panorama[0] = p);
        // The callback is posted to the main looper, so panorama[0] stays null until this idle.
        idle();
        assertEquals(tapped, panorama[0].getLocation().position);

        shadowOf(full).clickMenuItem(android.R.id.home);
        assertTrue(full.isFinishing());
    }
}
