/*
 * Returns a device location by trying several sources in turn and caching the first result. The
 * constructor starts an asynchronous Google Play services connection when Play services are
 * available, and the connection callbacks set the connected flag that gates the fused-provider
 * read. After a three-second pause and a permission check, getLocation returns the cached
 * lastLocation if there is one. Otherwise it tries the fused last location, then the cached fixes
 * of LocationManager's best enabled provider, GPS and network. When all of these are empty it
 * registers a one-shot GPS listener whose fix lands in lastLocation for a later call. Without fine
 * or coarse permission every path returns null.
 */
package com.fenberia;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

public class LocationProvider implements  GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

    //Variables
    private Context context;
    /**
     * Fetched from the system service by whichever LocationManager-based method first needs it,
     * then shared by all of them.
     */
    private LocationManager locationManager;
    /**
     * Stays null when Play services are unavailable at construction; then no connection is ever
     * made and finalize has nothing to disconnect.
     */
    private GoogleApiClient apiClient;
    /**
     * Cached result shared by getLocation, getLocationFromLocationManager and the one-shot GPS
     * listener; once it is non-null, getLocation returns it without asking any source again.
     */
    private Location lastLocation;
    /**
     * True only between onConnected and onConnectionSuspended; the fused provider is skipped while
     * it is false.
     */
    private boolean connected = false;

    //Constructor
    public LocationProvider(Context context) {
        this.context = context;

        // With Play services missing the constructor stops here, leaving apiClient null and
        // connected false, so every lookup goes through LocationManager.
        if(!isPlayServicesAvailable(context)){
            return;
        }

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        this.apiClient = builder.build();
        // The connection completes asynchronously; connected becomes true only when onConnected is
        // called, so a lookup made before that gets no fused location.
        this.apiClient.connect();
    }

    //check if Play Services are available
    private boolean isPlayServicesAvailable(Context context){
        boolean result;
        // Any status other than SUCCESS counts as unavailable.
        if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS){
            result = true;
        }else{
            result = false;
        }
        return result;
    }

    //GEO PLAY SERVICES
    private Location getLocationFromPlayServices(){
        // Yields null when not connected or when neither location permission is granted; otherwise
        // it returns the fused provider's last cached location, which may itself be null.
        Location location = null;

        if(connected){
            // Either fine or coarse permission is enough for a last-location read.
            if(androidx.core.content.ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ||
                    androidx.core.content.ContextCompat.checkSelfPermission(context,
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            }
            else{
                return location;
            }
        }
        return location;
    }

    //GEO BEST PROVIDER
    private Location getLocationFromBestProvider(Context context){
        // Fine accuracy is the only criterion set, so getBestProvider favours a fine-accuracy
        // provider among the enabled ones.
        Location location = null;
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        if(androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            Log.e("LocationFetcher", "getLocationFromBestProvider: getting location from best provider");
            if(locationManager == null){
                locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            // With enabledOnly set to true, getBestProvider picks only among providers that are
            // currently enabled, preferring fine accuracy, and gives null when none is.
            String provider = locationManager.getBestProvider(criteria, true);
            if(provider != null){
                // Returns the provider's cached fix only; no new fix is requested, so this is null
                // until a fix has been obtained on the device.
                location = locationManager.getLastKnownLocation(provider);
            }
        }else{
            Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION are not granted. Please request the permissions");
        }

        return location;
    }

    //GEO USING SENSORS
    private Location getLocationFromGps(Context context) {
        // Reads the GPS provider's cached fix without requesting a new one; null when none is
        // cached or permission is missing.
        Location location = null;
        if(androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            Log.e("LocationFetcher","getLocationFromGPS: getting location from gps");
            if(locationManager == null){
                locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            }
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }else{
            Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION are not granted. Please request the permissions" );
        }

        return location;
    }

    //GEO USING LOCATION MANAGER
    private Location getLocationFromLocationManager(final Context context) {
        // Tries sources in a fixed order (best enabled provider, then GPS, then network) and
        // writes each result straight into lastLocation; the first non-null one wins and the later
        // sources are skipped.
        if(androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            Log.e("LocationFetcher", "getLocationFromLocationManager: Getting location from location manager");
            lastLocation = getLocationFromBestProvider(context);
            if(lastLocation == null){
                lastLocation = getLocationFromGps(context);
                if(lastLocation == null){
                    lastLocation = getLocationFromNetwork(context);
                    if(lastLocation == null){
                        Log.e("LocationFetcher", "getLocationFromLocationManager: Location is unavailable");
                        if(locationManager==null){
                            locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
                            Looper.prepare();
                        }
                        // Asks for GPS updates with a 1 ms minimum interval and 0 m minimum
                        // distance, delivered on the main thread whatever thread calls. The first
                        // fix is written into lastLocation and the listener then unregisters
                        // itself. This call still returns null, so the fix only reaches a later
                        // getLocation call.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1, 0, new LocationListener(){
                            @Override
                            public void onLocationChanged(Location location) {
                                Log.e("LocationFetcher", "onLocationChanged: location found" );
                                // Stores the fix so that the next getLocation call returns it from
                                // the cache.
                                lastLocation = location;
                                Toast.makeText(context, "Got locations", Toast.LENGTH_SHORT).show();
                                // Unregistering on the first fix keeps this a one-shot request.
                                locationManager.removeUpdates(this);
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {}

                            @Override
                            public void onProviderEnabled(String provider) {}

                            @Override
                            public void onProviderDisabled(String provider) {}
                        }, Looper.getMainLooper());
                    }
                }
            }
        }else{
            Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION are not granted. Please request the permissions" );
            return null;
        }

        return lastLocation;
    }

    //GETTING LOCATION FROM NETWORK
    private Location getLocationFromNetwork(Context context){
        // Network provider's cached fix, the last LocationManager source tried before a live GPS
        // request.
        Location location = null;
        if(androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            Log.e("LocationFetcher", "getLocationFromNetwork: getting location from network" );
            if(locationManager==null){
                locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
            }
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }else{
            Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION are not granted. Please request the permissions");
        }

        return location;
    }

    //GET LOCATION
    public Location getLocation(){
        // Blocks the calling thread for three seconds on every call, even when a cached location
        // exists; an interrupt is caught and ignored, and it ends the wait early.
        try{
            Thread.sleep(3*1000);
        }catch(Exception e){}

        if(androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ||
                androidx.core.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            // A cached location short-circuits all sources, so a result is never refreshed once it
            // has been found.
            if(lastLocation != null){
                return lastLocation;
            }

            // A null fused result, for instance when the client is not yet connected or has no
            // cached fix, falls through to the LocationManager chain.
            if(isPlayServicesAvailable(context)){
                Log.e("LocationFetcher", "getLocationFromPlayServices: Getting Location from play services");
                lastLocation = getLocationFromPlayServices();
                if(lastLocation == null){
                    lastLocation = getLocationFromLocationManager(context);
                }
            }else{
                lastLocation = getLocationFromLocationManager(context);
            }
            // May still be null when every source is empty; the GPS request started in that case
            // fills lastLocation for a later call.
            return lastLocation;
        }else{
            Log.e("LocationFetcher", "getLocationFromNetwork: Permission ACCESS_FINE_LOCATION *and/or* ACCESS_FINE_LOCATION are not granted. Please request the permissions");
            return null;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("LocationFetcher", "onConnectionSuspended: connection suspended");
        // Until onConnected runs again, getLocation skips the fused provider and falls back to
        // LocationManager.
        connected = false;
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.e("LocationFetcher", "onConnected: connected");
        // Set again here when a suspended connection comes back.
        connected = true;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // connected stays false, so this instance never reads from the fused provider.
        Log.e("LocationFetcher", "onConnectionFailed: connection failed");
    }

    @Override
    protected void finalize() throws Throwable {
        if(this.apiClient != null){
            // Releases the Play services connection when the object is garbage collected; when
            // that happens is up to the collector.
            this.apiClient.disconnect();
        }
        super.finalize();
    }
}
