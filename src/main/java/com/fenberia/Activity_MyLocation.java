/*
 * Shows the device's position on a map and the street address for it. onCreate asks for the map,
 * and each onResume posts a check 200 ms later that calls requestLocationPermission. That method
 * either asks for both location permissions under request code 83 or goes straight to
 * loadLocation. loadLocation checks the network and GPS through a new GpsTracker, stores the fix
 * in location, and hooks a my-location listener onto the map. For each later fix, the listener
 * moves a single marker and starts an AddressLookupTask, which reverse-geocodes location off the
 * main thread and writes the result into addressView. When there is no network or GPS,
 * loadLocation shows a dialog instead.
 */
package com.fenberia;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.livestreetview.livemap.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Activity_MyLocation extends AppCompatActivity implements com.google.android.gms.maps.OnMapReadyCallback {
    /**
     * Replaced on every loadLocation call that finds a network, and its lastLocation decides
     * whether the map gets wired up.
     */
    GpsTracker tracker;
    SupportMapFragment mapFragment;
    /**
     * Holds the tracker's fix first, then each fix the map reports; onMapReady and
     * AddressLookupTask both read it.
     */
    public com.google.android.gms.maps.model.LatLng location;

    private com.google.android.gms.maps.GoogleMap map;
    /**
     * Hold the tracker's coordinates as text; loadLocation parses them straight back into doubles.
     */
    String latitudeText;
    String longitudeText;
    TextView addressView;
    /**
     * Set to true right after the enable-GPS dialog is shown.
     */
    boolean gpsPromptShown;

    @Override
    @SuppressLint("ResourceType")
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Kept so loadLocation can reach the map when it runs later.
        map = googleMap;

        // The location layer needs at least one of the location permissions
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            // Without a permission, neither the location layer nor the zoom controls are set here;
            // after a grant, loadLocation turns the layer on.
            return;
        }
        map.setMyLocationEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);
        // The blue location dot stays, but the built-in recenter button is hidden.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        // A location load that came before the map stopped at the map, so it runs again now.
        if (location != null) {
            loadLocation();
        }
    }


    /**
     * Only Wi-Fi and mobile are checked; any other transport, or one the device lacks, counts as
     * no network.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
    }

    /**
     * Chooses one outcome per call. With a network, GPS on and a fix, it wires up the map and
     * returns at once. With no fix it does nothing visible; with GPS off it shows a dialog that
     * leads to settings; with no network it shows a dialog and a toast. Exceptions are caught and
     * logged. This includes a null map before onMapReady, which onMapReady then covers by running
     * this method again.
     */
    private void loadLocation() {
        try {
            // The default action does nothing; it is replaced below only for the GPS-off and
            // no-network cases.
            Runnable actionRunnable = new Runnable() {
                @Override
                public void run() {

                }
            };
            if (isNetworkAvailable()) {
                tracker = new GpsTracker(Activity_MyLocation.this);
                if (tracker.isGpsActive()) {
                  if (tracker.lastLocation != null) {

                        // Converting to text and back gives the same value, e.g. 12.5 becomes
                        // "12.5" and then 12.5 again.
                        latitudeText = String.valueOf(tracker.getLatitude());
                        longitudeText = String.valueOf(tracker.getLongitude());
                        double lat = Double.parseDouble(latitudeText);
                        double lng = Double.parseDouble(longitudeText);
                        // Assigned before the map is touched, so if the map is still null this
                        // field is already non-null and onMapReady knows to repeat the load.
                        location = new LatLng(lat, lng);

                            // The callback moves location to each fix it is given, and the address
                            // task started inside it reads that field.
                            // The layer is off when the map came before the permission grant.
                            map.setMyLocationEnabled(true);
                            // A newer listener replaces the one from any earlier load, so only one
                            // is active at a time.
                            map.setOnMyLocationChangeListener(new com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener() {
                                @Override
                                public void onMyLocationChange(Location newLocation) {
                                    location = new LatLng(newLocation.getLatitude(), newLocation.getLongitude());
                                    // Clearing first keeps a single marker on the map, at the
                                    // newest fix.
                                    map.clear();
                                    map.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(new LatLng(newLocation.getLatitude(), newLocation.getLongitude())).title("It's Me!"));
                                    // Moves the camera to zoom level 14 on every fix, so any pan
                                    // the user made is undone.
                                    map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, 14.0f));
                                    // A new task is needed for each fix, because an AsyncTask
                                    // instance can be executed only once.
                                    new AddressLookupTask().execute();
                                }
                            });


                        Log.e("LOCation from map gps", tracker.getLatitude() + "," + tracker.getLongitude());
                        // Returning here skips the runOnUiThread call at the end, so no dialog
                        // follows a successful load.
                        return;

                        }else {

                    // With or without geocodeFailed, a missing fix ends in a runnable that does
                    // nothing.
                    if (tracker.geocodeFailed) {
                        actionRunnable = new Runnable() {
                            @Override
                            public void run() {

                            }
                        };
                    }
                }

                } else {

                        actionRunnable = new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_MyLocation.this);
                                alertDialog.setTitle("Use Location?");
                                alertDialog.setMessage("Please enable GPS for get your location");
                                alertDialog.setPositiveButton("Enable GPS", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens the system location settings; when the user comes
                                        // back, onResume runs the permission check and the load
                                        // again.
                                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        startActivity(intent);
                                    }
                                });

                                alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                alertDialog.show();


                                gpsPromptShown = true;
                            }
                        };

                    }


            } else {
                // Without Wi-Fi or mobile data, the tracker is never created.
                actionRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder alertDialogNOInternet = new AlertDialog.Builder(Activity_MyLocation.this);
                        alertDialogNOInternet.setTitle("No Internet");
                        alertDialogNOInternet.setMessage(AppMessages.noInternetMessage());


                        alertDialogNOInternet.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                        alertDialogNOInternet.show();
                        Toast.makeText(Activity_MyLocation.this, AppMessages.noInternetMessage(), Toast.LENGTH_SHORT).show();


                    }
                };
            }

            // Called from the main thread, runOnUiThread runs the action at once.
            runOnUiThread(actionRunnable);
        } catch (Exception er) {
            // Errors are only logged, with an empty tag; the user sees nothing.
            Log.e("", er.toString() + "");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must contain the map fragment and the addr text view looked up below.
        setContentView(R.layout.fragment_my_location);
        setTitle("My Location");
        // The up arrow this shows is handled by onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        addressView = findViewById(R.id.addr);

            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            // onMapReady arrives later on the main thread, so the map may still be null when
            // loadLocation first runs.
            mapFragment.getMapAsync(Activity_MyLocation.this);



    }

    /**
     * The list is rebuilt on every call. With neither permission granted, a request with code 83
     * follows, which onRequestPermissionsResult must match. With either one granted, the location
     * is loaded directly, as the map accepts either.
     */
    private void requestLocationPermission() {
        missingPermissions = new ArrayList<>();
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // A size of 2 means neither permission is held, e.g. a fresh install with both denied.
        if (missingPermissions != null && missingPermissions.size() == 2) {

            String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);


            ActivityCompat.requestPermissions(Activity_MyLocation.this, permissions, 83);

        } else if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            loadLocation();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(getApplicationContext())
                    .setMessage("")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();

                        }
                    })


                    .create();

            alertDialog.show();
        }
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // The action-bar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Filled by requestLocationPermission with the permissions not yet granted, then turned into
     * the array for the request.
     */
    ArrayList<String> missingPermissions;
    // Set once the user has answered the request, so a resume asks no more until a permission is granted.
    boolean permissionAnswered;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 83 is the location permission request code
        if (requestCode == 83 &&
                grantResults.length > 0) {
            // Set before the results are checked, so a denial still counts as answered for the
            // resume check.
            permissionAnswered = true;
            boolean isPermissionGrant = true;
            boolean shouldRequestAgain = false;
            // The first denial that would still show a rationale ends the loop and marks a re-ask.
            // A denial without a rationale only clears the grant flag. For example, fine denied
            // with a rationale breaks at index 0, while fine permanently denied goes on to check
            // coarse.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    shouldRequestAgain = true;
                    isPermissionGrant = false;
                    break;
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGrant = false;
                }

            }
            // Loads only when every requested permission was granted. A partial grant, such as
            // coarse only, loads nothing here; the next resume loads, because coarse is then
            // granted.
            if (isPermissionGrant) {
                loadLocation();
            }
            if (shouldRequestAgain) {
                showPermissionDeniedDialog();
            } else {
                // Shows one dialog for each permanently denied permission, so two such denials
                // open two dialogs.
                for (int i = 0; i < grantResults.length; i++) {

                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        AlertDialog alertDialog = new AlertDialog.Builder(this)
                                .setMessage(AppMessages.permissionDeniedMessage())
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();

                                    }
                                })


                                .create();

                        alertDialog.show();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
       // The handler is created on the main thread, so the check runs there 200 ms later. It runs
       // on every resume, including the return from the settings screen or the permission prompt,
       // but once the user has answered the prompt it asks again only through "Give Permission".
       new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Asks when the prompt has never been answered. After an answer, it loads only
                // while coarse location is held.
                if (!permissionAnswered || androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    requestLocationPermission();
                }
            }
        }, 200);
    }

    /**
     * "Give Permission" runs the whole permission check again, and "No" only closes the dialog.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(AppMessages.permissionRationaleMessage())
                .setCancelable(false)
                .setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // This is the only way to ask again once permissionAnswered is true.
                        requestLocationPermission();

                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })

                .create();

        alertDialog.show();
    }


    /**
     * Reverse-geocodes the activity's current location on a worker thread and shows the text on
     * the main thread.
     */
    class AddressLookupTask extends AsyncTask<Void, Void, Void> {

        /**
         * Starts empty and stays empty when there is no match or the lookup fails, so the view
         * then shows no text.
         */
        String address = "";

        @Override
        protected Void doInBackground(Void... params) {
            Geocoder geocoder = new Geocoder(Activity_MyLocation.this, Locale.getDefault());
            try {
                // The activity's location field is read here, so it must be assigned before this
                // task starts. maxResults is 1, so only the first match is used.
                List<Address> addresses = geocoder.getFromLocation(location.latitude, location.longitude, 1);
                // A null or empty result list leaves the address empty.
                if (addresses != null && addresses.size() > 0) {
                    String addressLine = addresses.get(0).getAddressLine(0);
                    String city = addresses.get(0).getLocality();
                    String state = addresses.get(0).getAdminArea();
                    String country = addresses.get(0).getCountryName();
                    String postalCode = addresses.get(0).getPostalCode();
                    // Each part found is added with its separator, so parts "A", "B", "C", "D" and
                    // "1" give "A, B, C, D 1". With only a city "B", the result is "B, ".
                    if (addressLine != null) {
                        address = address + addressLine + ", ";
                    }
                    if (city != null) {
                        address = address + city + ", ";
                    }
                    if (state != null) {
                        address = address + state + ", ";
                    }
                    if (country != null) {
                        address = address + country + " ";
                    }
                    if (postalCode != null) {
                        address = address + postalCode;

                    }
                }
            } catch (IOException e) {
                // The failure comes from getFromLocation, so nothing was appended and the address
                // stays empty.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The view may start hidden and is shown on the first result.
            if (addressView.getVisibility() == View.GONE) {
                addressView.setVisibility(View.VISIBLE);
            }
            // Replaces the previous address each time a fix arrives.
            addressView.setText(address);
        }
    }
}
