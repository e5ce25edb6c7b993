/*
 * Shared base for the Robolectric tests. Before each test it makes AsyncTask work run on the main
 * looper, empties the test geocoder's places and clears the shared street-view point, so no static
 * state carries over from an earlier test. Its helpers open a screen through the launcher, grant
 * permissions, set a last-known GPS fix, fetch a screen's map, idle the looper and read dialog
 * text.
 */
package com.fenberia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.livestreetview.livemap.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the app in Robolectric as a user does: each screen is opened from the launcher's button.
 * An AsyncTask's background work runs on the main looper after what is queued before it (as the
 * map's ready callback), so a test reads its results once the looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Fine comes first and coarse second; tests grant index 1 alone to stand for approximate
     * location.
     */
    static final String[] LOCATION_PERMISSIONS = {
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

    Application app;

    @Before
    public void startDevice() {
        app = RuntimeEnvironment.getApplication();
        // Posting work to the main looper means it runs only when a test idles the looper.
        ShadowPausedAsyncTask.overrideExecutor(work -> new Handler(Looper.getMainLooper()).post(work));
        // Both of these are static and outlive a single test in the same JVM, so they are reset
        // here.
        KnownPlaces.places.clear();
        ActivityHomeScreen.streetView = null;
    }

    /** Presses the launcher's button and starts the screen that it asks for. */
    <T extends Activity> ActivityController<T> open(Class<T> screen, int button) {
        // Builds a fresh launcher each call; the class assertion below catches a miswired button
        // before the screen is built.
        ActivityHomeScreen home = Robolectric.buildActivity(ActivityHomeScreen.class).setup().get();
        home.findViewById(button).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Lets the screen's posted work and AsyncTask results land before the caller reads
        // anything.
        idle();
        return controller;
    }

    void grantLocation() {
        shadowOf(app).grantPermissions(LOCATION_PERMISSIONS);
    }

    /** The device's last known GPS fix. */
    Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Only sets the provider's last-known location; listeners get no update, so tests call
        // simulateLocation when a live fix must arrive.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        return location;
    }

    LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    static GoogleMap mapOf(FragmentActivity activity) {
        // A one-element array holds the map because a lambda can only capture effectively final
        // locals. If the callback has not run after idle, null is returned.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        idle();
        return map[0];
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String textOf(Dialog dialog, int id) {
        // The id must name a TextView inside the dialog; if it is missing, findViewById returns
        // null and the cast result throws.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
