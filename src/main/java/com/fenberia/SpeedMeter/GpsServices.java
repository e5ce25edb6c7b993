/*
 * A started service that asks the GPS provider for fixes every 500 ms with no minimum distance. On
 * each fix it turns the step from the previous fix into metres, milliseconds and speed for the
 * shared tracker that SpeedMeter_Activity.getTracker() returns. onDestroy removes the listener, so
 * stopping the service stops the updates.
 */
package com.fenberia.SpeedMeter;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.preference.PreferenceManager;

/**
 * Runs while the speedometer tracks: adds the leg from each GPS fix to the next to
 * SpeedMeter_Activity's tracker.
 */
public class GpsServices extends Service implements LocationListener {
    private LocationManager locationManager;
    private Location lastFix;

    // The activity starts this service only after it has had GPS fixes, so with permission.
    @SuppressLint("MissingPermission")
    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, this);
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it only runs while started.
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix has no predecessor, so it adds 0 m and 0 ms but still reports its speed,
        // which can raise the maximum. Example: fixes 12 m and 1000 ms apart, with speed above
        // zero, add 12 m and 1000 ms of moving time.
        float metres = lastFix == null ? 0 : lastFix.distanceTo(location);
        long millis = lastFix == null ? 0 : location.getTime() - lastFix.getTime();
        // The unit preference is read afresh on every fix, so a change made in the settings screen
        // takes effect at the next fix.
        boolean milesPerHour = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("miles_per_hour", false);
        SpeedMeter_Activity.getTracker().addLeg(metres, location.getSpeed(), millis, milesPerHour);
        lastFix = location;
    }
}
