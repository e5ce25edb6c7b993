/*
 * Drives the speedometer screen with simulated GPS fixes and checks what it shows and how it
 * starts and stops GpsServices. Robolectric only records the services and activities the screen
 * starts. So start() builds GpsServices from the recorded intent, and toggleSetting() does the
 * same for SpeedMeter_Settings. The tracker is read through the static
 * SpeedMeter_Activity.getTracker(), which outlives a screen recreated by the controller. Settings
 * persist in the default shared preferences, and each toggleSetting call flips one row.
 */
package com.fenberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenberia.SpeedMeter.GpsServices;
import com.fenberia.SpeedMeter.SpeedMeter_Activity;
import com.fenberia.SpeedMeter.SpeedMeter_Settings;
import com.fenberia.SpeedMeter.SpeedTracker;
import com.livestreetview.livemap.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class SpeedometerTest extends AppTest {
    /**
     * Kept so tests can pause, resume or recreate the screen; after recreate, screen must be
     * fetched from it again.
     */
    ActivityController<SpeedMeter_Activity> controller;
    SpeedMeter_Activity screen;

    @Before
    public void openSpeedometer() {
        // Permission is granted before the screen is created; deniedPermissionIsAskedOnce
        // withdraws it later.
        grantLocation();
        controller = open(SpeedMeter_Activity.class, R.id.bt_speedometer);
        screen = controller.get();
        // Robolectric leaves windows marked gone, which stops the chronometer: show it as a device does.
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    /** A GPS fix this far north of the equator, at this time, moving at this speed. */
    private void gps(double latitude, long millis, float metresPerSecond) {
        // Only latitude is set, so every fix lies on longitude 0. A step of 0.0009 degrees north
        // is about 100 m, since one degree of latitude is roughly 111 km.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setTime(millis);
        location.setAccuracy(4.6f);
        location.setSpeed(metresPerSecond);
        // Elapsed realtime is the same instant as the fix time, converted from milliseconds to
        // nanoseconds.
        location.setElapsedRealtimeNanos(millis * 1_000_000);
        shadowOf(locationManager()).simulateLocation(location);
        // idle() lets the screen handle the fix before the caller reads it.
        idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * After a first fix, presses start, starts GpsServices as the host starts the service that the
     * screen asks for, and gives it the same fix to measure from.
     */
    private void start() {
        // The start button stays invisible until a first fix arrives, as the first test checks.
        gps(0, 0, 10);
        screen.findViewById(R.id.fab).performClick();
        // getNextStartedService removes the intent it returns, so later lookups see only newer
        // starts.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GpsServices.class.getName(), service.getComponent().getClassName());
        // startCommand passes no flags and start id 1.
        Robolectric.buildService(GpsServices.class, service).create().startCommand(0, 1);
        gps(0, 0, 10);
    }

    private void toggleSetting(int row) {
        // The menu item only records the settings intent. The settings screen is built from it
        // here, so its preferences become real rows that can be clicked.
        shadowOf(screen).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(SpeedMeter_Settings.class.getName(), intent.getComponent().getClassName());
        PreferenceActivity settings = Robolectric.buildActivity(SpeedMeter_Settings.class, intent).setup().get();
        // Clicking a row flips its preference; row 0 is miles_per_hour, as the first test asserts.
        settings.getListView().performItemClick(null, row, row);
    }

    @Test
    public void fixShowsStartAndCurrentSpeedInChosenUnits() {
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fab).getVisibility());
        gps(0, 0, 10);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fab).getVisibility());
        // 10 m/s times 3.6 is 36 km/h.
        assertEquals("36km/h", text(R.id.currentSpeed));

        toggleSetting(0);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("miles_per_hour", false));
        // The new unit shows on the next fix: 36 km/h divided by about 1.609 is 22.4 mi/h, printed
        // as 22.
        gps(0, 1000, 10);
        assertEquals("22mi/h", text(R.id.currentSpeed));
    }

    @Test
    public void runningSumsDistanceMaxAndBothAveragesThenPauseAndReset() {
        start();
        assertTrue(SpeedMeter_Activity.getTracker().isRunning());
        // Advances the main looper clock so the chronometer ticks. After 41 s idled it reads 40 s,
        // and after 3 s in the rotation test it reads 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(41));
        assertEquals("00:00:40", text(R.id.time));

        // Two steps of about 100 m each, ten seconds apart, the second at standstill.
        gps(0.0009, 10_000, 10);
        gps(0.0018, 20_000, 0);
        // The maximum keeps the earlier 10 m/s although the latest fix is at 0.
        assertEquals("36km/h", text(R.id.maxSpeed));
        assertEquals("0.20km", text(R.id.distance));
        // 18 km/h is 5 m/s, which is the 0.20 km divided by the 40 s on the clock.
        assertEquals("18km/h", text(R.id.averageSpeed));

        // Row 1 changes how the average is worked out: 72 km/h is 20 m/s, which covers the same
        // 200 m in 10 s instead of 40.
        toggleSetting(1);
        gps(0.0018, 30_000, 0);
        assertEquals("72km/h", text(R.id.averageSpeed));

        // Row 0 switches to miles: 36 km/h shows as 22 mi/h, and 0.20 km as 0.12 mi.
        toggleSetting(0);
        gps(0.0018, 40_000, 0);
        assertEquals("22mi/h", text(R.id.maxSpeed));
        assertEquals("0.12mi", text(R.id.distance));

        // A second press while running pauses: the tracker stops and GpsServices is stopped.
        screen.findViewById(R.id.fab).performClick();
        assertFalse(SpeedMeter_Activity.getTracker().isRunning());
        assertEquals(GpsServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        shadowOf(screen).clickMenuItem(R.id.action_reset);
        assertEquals("", text(R.id.maxSpeed));
        assertEquals("", text(R.id.distance));
        assertEquals(0, SpeedMeter_Activity.getTracker().getTime());
    }

    @Test
    public void refreshClearsScreenAndTracker() {
        start();
        gps(0.0009, 10_000, 10);
        screen.findViewById(R.id.fab).performClick();
        SpeedTracker before = SpeedMeter_Activity.getTracker();
        // Called directly with a null View; the handler swaps in a new tracker instead of emptying
        // the old one, as assertNotSame checks.
        screen.onRefreshClick(null);
        assertNotSame(before, SpeedMeter_Activity.getTracker());
        assertEquals("", text(R.id.distance));
        // getDistance returns formatted text, so a fresh tracker reads 0.00km while the screen
        // field is blank.
        assertEquals("0.00km", SpeedMeter_Activity.getTracker().getDistance());
    }

    @Test
    public void pausedTrackerIsSavedAndComesBack() {
        start();
        gps(0.0009, 10_000, 10);
        screen.findViewById(R.id.fab).performClick();
        SpeedTracker before = SpeedMeter_Activity.getTracker();

        // Pausing saves the tracker as text under the key data in the default shared preferences.
        controller.pause();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getString("data", "").contains("distance"));
        // Resuming builds a new tracker from that text; it holds the one 100 m step, shown as
        // 0.10km.
        controller.resume();
        assertNotSame(before, SpeedMeter_Activity.getTracker());
        assertEquals(before.getDistance(), SpeedMeter_Activity.getTracker().getDistance());
        assertEquals("0.10km", SpeedMeter_Activity.getTracker().getDistance());
    }

    @Test
    public void rotatedWhileRunningKeepsTracking() {
        start();
        // recreate destroys the activity and builds a new one, so screen and its window visibility
        // must be set again; the static tracker keeps running across it.
        controller.recreate();
        screen = controller.get();
        screen.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        assertTrue(SpeedMeter_Activity.getTracker().isRunning());
        // start() already took the first start intent, so this one is the new screen starting
        // GpsServices again.
        assertEquals(GpsServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:02", text(R.id.time));
    }

    @Test
    public void deniedPermissionIsAskedOnce() {
        // Permission is withdrawn after creation, so the request comes from the next resume.
        shadowOf(app).denyPermissions(LOCATION_PERMISSIONS);
        controller.pause().resume();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        controller.pause().resume();
        // assertSame shows that the second resume recorded no new request.
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void noSatellitePausesAndWaitsForFix() {
        start();
        // A GnssStatus built with no satellites.
        shadowOf(locationManager()).simulateGnssStatus(new GnssStatus.Builder().build());
        idle();
        assertFalse(SpeedMeter_Activity.getTracker().isRunning());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.fab).getVisibility());
        assertEquals(screen.getString(R.string.waiting_for_fix), text(R.id.status));
        // Losing the fix stops GpsServices, as the pause press does.
        assertEquals(GpsServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void backOrUpWhileRunningAsksFirst() {
        start();
        // Up while tracking opens a confirmation dialog instead of leaving.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        AlertDialog up = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cancel Speedometer", textOf(up, R.id.alertTitle));
        up.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        AlertDialog back = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back builds its own dialog instead of reusing the one shown for up.
        assertNotSame(up, back);
        back.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gpsOffOffersLocationSettings() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // The disabled provider is seen on the next resume, so pause and resume are forced.
        controller.pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("GPS disabled", textOf(dialog, R.id.alertTitle));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
