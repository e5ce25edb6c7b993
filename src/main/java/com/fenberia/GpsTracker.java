/*
 * Takes a fix only when the GPS provider is enabled, then serves its coordinates and its city. Two
 * flags record the outcome: gettingLocation means GPS was on but no fix came, and geocodeFailed
 * means getCity found nothing. When GPS is off, lastLocation stays null, so callers must check
 * isGpsActive or lastLocation before calling getLatitude, getLongitude or getCity, which read it
 * directly. showEnableGpsDialog covers the GPS-off case.
 */
package com.fenberia;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device once, when built, through LocationProvider, and names the fix's city with
 * the Geocoder. getLocation blocks for a few seconds, so callers build it off the main thread
 * where they can.
 */
public class GpsTracker {
    private final Context context;
    private final LocationManager locationManager;
    public Location lastLocation;
    // True while GPS is on but no fix has come yet.
    public boolean gettingLocation;
    // True once getCity could not name the fix's city.
    public boolean geocodeFailed;

    public GpsTracker(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off no lookup happens, so lastLocation stays null and gettingLocation stays
        // false; this separates "GPS off" from "GPS on but no fix yet".
        if (isGpsActive()) {
            lastLocation = new LocationProvider(context).getLocation();
            gettingLocation = lastLocation == null;
        }
    }

    public boolean isGpsActive() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public double getLatitude() {
        return lastLocation.getLatitude();
    }

    public double getLongitude() {
        return lastLocation.getLongitude();
    }

    /** The locality of the fix, or null when the Geocoder knows none. */
    public String getCity() {
        try {
            // Asks for at most one address at the fix's exact coordinates, and it reads
            // lastLocation, so it needs a fix first.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(getLatitude(), getLongitude(), 1);
            // An address that is found but has no locality returns null without setting
            // geocodeFailed.
            if (addresses != null && addresses.size() > 0) {
                return addresses.get(0).getLocality();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // An empty result and an IOException both reach this line, so the flag does not tell them
        // apart.
        geocodeFailed = true;
        return null;
    }

    /** Offers the location settings screen, where the user can turn GPS on. */
    public void showEnableGpsDialog() {
        // The dialog is built on the context given to the constructor, which must be an activity
        // for show to display it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("GPS is not enabled");
        builder.setMessage("Turn on GPS in the location settings to find your location.");
        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sends the user to the system location-source settings; the fix is not retaken on
                // return, because only the constructor looks one up.
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
}
