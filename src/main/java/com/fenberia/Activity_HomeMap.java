/*
 * Runs a map screen with a street view panorama, typed and voice place search, a map type picker
 * and a current-location locate. The map and panorama arrive asynchronously through onMapReady and
 * onStreetViewPanoramaReady, and until onMapReady stores googleMap the handlers that draw have no
 * map. Search, map taps, panorama changes and the locate path all write selectedLocation, which
 * the street view button turns into a street view intent for the maps app. Locating runs through
 * LocationLoadTask, which checks permissions on a background thread before showCurrentLocation
 * posts UI work with runOnUiThread. The static autoLocate and locationFailed flags are reset in
 * onCreate and decide whether onResume starts another locate.
 */
package com.fenberia;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.livestreetview.livemap.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Activity_HomeMap extends androidx.appcompat.app.AppCompatActivity
        implements com.google.android.gms.maps.OnMapReadyCallback, OnStreetViewPanoramaReadyCallback {

    ImageView voiceSearchButton;
    ImageView searchButton;
    ImageView mapTypeButton;
    ImageView currentLocationButton;
    ImageView streetViewButton;
    EditText searchField;

    private com.google.android.gms.maps.GoogleMap googleMap;
    SupportMapFragment mapFragment;

    /**
     * The last chosen point. Search, map tap, panorama change and locate write it, and only the
     * street view button reads it. It starts null, but onStreetViewPanoramaReady replaces it with
     * a fixed default.
     */
    LatLng selectedLocation = null;
    boolean locationFound;
    boolean locationUnavailable;
    /**
     * Both flags are static, so they are shared across instances of this activity, and onCreate
     * resets them. autoLocate turns false once a locate has marked the map, and locationFailed
     * turns true when GPS is reported inactive. Either change stops onResume from locating again.
     */
    public static boolean autoLocate = true;
    public static boolean locationFailed = false;

    /**
     * A new tracker is made on each showCurrentLocation call that finds a network. The posted
     * runnables read this field when they run, not a local copy.
     */
    GpsTracker locationTracker;
    /**
     * Rebuilt on each permission check. The explanation dialog's OK button reads it later, so it
     * requests exactly the permissions that were missing at check time.
     */
    ArrayList<String> missingPermissions;
    private AdView adView;

    /**
     * Asks the platform Geocoder for up to 5 matches and keeps only the first. It returns null
     * when the geocoder returns null, or when it throws IOException, where the stack trace is
     * printed and resLatLong stays null.
     */
    static LatLng geocodeAddress(Context context, String placeName) {
        LatLng resLatLong = null;
        Geocoder gcoder = new Geocoder(context);

        try {
            List<Address> addresses = gcoder.getFromLocationName(placeName, 5);
            if (addresses == null) {
                return null;
            } else {
                Address location = addresses.get(0);
                resLatLong = new LatLng(location.getLatitude(), location.getLongitude());
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return resLatLong;
    }

    /**
     * Called by the search button, by the editor's Done action, and after voice recognition fills
     * the field. A hit replaces every marker with one at the result and zooms to 17, closer than
     * the 13 used elsewhere. A miss shows a toast and keeps the old map and selectedLocation.
     */
    private void searchLocation() {

        if (searchField.getText().toString().length() > 0) {

            try {
                // Hiding the keyboard can throw, for example when nothing has focus and
                // getCurrentFocus returns null. The empty catch lets the search go on.
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }


            LatLng destLoc = null;

            try {

                // Geocoding runs on the calling thread. Any exception leaves destLoc null, which
                // leads to the not-found toast.
                destLoc = geocodeAddress(getApplicationContext(), searchField.getText().toString());

            } catch (Exception e) {

            }

            searchField.clearFocus();

            if (destLoc != null) {

                googleMap.clear();

                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(destLoc));


                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(destLoc,
                        17));

                selectedLocation = destLoc;

            } else {

                Toast.makeText(getApplicationContext(), "Location not found", Toast.LENGTH_LONG).show();
            }

        } else {

            // An empty field gets an inline error and no lookup is made.
            searchField.setError("Enter any location to search.");

        }
    }


    /**
     * Called from LocationLoadTask.doInBackground, so it runs off the UI thread, and the
     * explanation dialog is posted with runOnUiThread. Fine and coarse are checked separately, so
     * missingPermissions ends with 0, 1 or 2 entries.
     */
    private void requestLocationPermissions() {

        missingPermissions = new ArrayList<String>();

        if (androidx.core.content.ContextCompat.checkSelfPermission(Activity_HomeMap.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(Activity_HomeMap.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        }


        // A full list means no location permission is held, so the user is asked before anything
        // is located. Either one is enough to locate.
        if (missingPermissions != null && missingPermissions.size() == 2) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    androidx.appcompat.app.AlertDialog.Builder adb = new androidx.appcompat.app.AlertDialog.Builder(Activity_HomeMap.this);
                    // The dialog can't be cancelled, so the user must choose OK or Cancel. Cancel
                    // only closes it, and autoLocate stays true, so the next onResume runs this
                    // check again.
                    adb.setCancelable(false);
                    adb.setTitle("Location permission required");
                    adb.setMessage("App would like to use your location to find places and street location around you. Press OK and allow permission.");
                    adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            String[] array = missingPermissions.toArray(new String[0]);

                            // Both missing permissions are asked for in one system prompt under
                            // request code 83.
                            androidx.core.app.ActivityCompat.requestPermissions(Activity_HomeMap.this, array, 83);
                        }
                    });

                    adb.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.AlertDialog dialog = adb.create();
                    dialog.show();

                }
            });


        } else {
            if (androidx.core.content.ContextCompat.checkSelfPermission(Activity_HomeMap.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    || androidx.core.content.ContextCompat.checkSelfPermission(Activity_HomeMap.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // With at least one permission held, locating starts at once and no explanation
                // dialog is shown.
                showCurrentLocation();
            } else {
                // Alert dialog
                androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);

                alertDialog.setMessage("");
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.AlertDialog alert = alertDialog.create();
                alert.show();
            }
        }
    }

    /**
     * Picks one of four outcomes and runs each on the UI thread. With no Wi-Fi or mobile network
     * it shows a No Internet dialog. With GPS inactive it sets locationFailed and shows the
     * tracker's enable-GPS dialog. With a known last location it marks that point at zoom 13.
     * Otherwise it runs an empty runnable. Any exception is only logged.
     */
    private void showCurrentLocation() {
        try {
            Runnable runnable;
            if (isNetworkAvailable()) {
                // When reached through LocationLoadTask, the tracker is created on the background
                // thread.
                locationTracker = new GpsTracker(Activity_HomeMap.this);
                if (locationTracker.isGpsActive()) {
                    if (locationTracker.lastLocation != null) {
                        // The fix goes into selectedLocation at once, before the posted marker
                        // code runs, so the street view button can use it even if the map isn't
                        // ready yet.
                        LatLng location = selectedLocation = new LatLng(locationTracker.getLatitude(), locationTracker.getLongitude());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Before the map is ready nothing is marked, and autoLocate stays set
                                // so the next resume tries again.
                                if (googleMap == null) return;
                                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(location).title(locationTracker.getCity()));
                                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(location, 13f));
                                autoLocate = false;
                            }
                        });
                        // Returning here skips the shared runOnUiThread at the end, because this
                        // case has already posted its own runnable.
                        return;
                    }
                    // no feedback is shown in either case
                    runnable = locationTracker.gettingLocation ? new Runnable() {
                        @Override
                        public void run() {
                        }
                    } : new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                } else {
                    runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Once locationFailed is set, onResume starts no further automatic
                            // locate until onCreate resets it. Returning to the screen after the
                            // GPS dialog therefore doesn't retry by itself; the locate button
                            // still does.
                            locationFailed = true;
                            locationTracker.showEnableGpsDialog();
                            locationUnavailable = true;
                        }
                    };
                }
            } else {
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(Activity_HomeMap.this);
                        builder.setTitle("No Internet");
                        builder.setMessage(AppMessages.noInternetMessage());
                        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.show();
                    }
                };
            }
            runOnUiThread(runnable);

        } catch (Exception e) {
            Log.e("", e.toString() + "");
        }
    }

    /**
     * Stores the map for every other handler, since googleMap is null until this runs. A tap
     * clears all markers, puts one at the tapped point, makes that point selectedLocation and
     * zooms to 13.
     */
    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {

        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setZoomControlsEnabled(true);

        this.googleMap.setOnMapClickListener(new com.google.android.gms.maps.GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {

                selectedLocation = latLng;

                googleMap.clear();

                googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(selectedLocation));


                googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(selectedLocation,
                        13));

            }
        });

    }

    /**
     * Seeds selectedLocation with a fixed coordinate without checking it first. If the panorama
     * arrives after a search or locate, it overwrites that earlier choice. After that it follows
     * panorama moves.
     */
    @Override
    public void onStreetViewPanoramaReady(StreetViewPanorama mapHandle) {

        selectedLocation = new LatLng(40.7573709, -73.9860767);
        mapHandle.setOnStreetViewPanoramaChangeListener(new StreetViewPanorama.OnStreetViewPanoramaChangeListener() {
            @Override
            public void onStreetViewPanoramaChange(StreetViewPanoramaLocation place) {
                // Only a non-null place with non-null links counts as found. Otherwise the previous
                // selectedLocation, including the fixed default, stays.
                if (place != null && place.links != null)//place found
                {
                    locationFound = true;

                    selectedLocation = place.position;

                    // As with a search hit, a found place replaces every marker with one at its
                    // position.
                    googleMap.clear();

                    googleMap.addMarker(new com.google.android.gms.maps.model.MarkerOptions().position(place.position));
                    googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(place.position, 13));
                }//place not found
                else {

                    locationFound = false;
                }
            }
        });
    }

    /**
     * Only Wi-Fi and mobile data count. Any other transport, or one the device lacks, reports no
     * network.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
            return true;

        } else

            return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234 must match the request code sent by the voice button, and cancelled recognition is
        // ignored.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // Only the first recognition result is used. It goes through the same path as a typed
            // search, including the empty-field check and the not-found toast.
            ArrayList<String> thingsYouSaid = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!thingsYouSaid.isEmpty()) // thingsYouSaid is not empty
            {
                String spokenWord = thingsYouSaid.get(0);
                searchField.setText(spokenWord);
                searchLocation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home_map);
        setTitle("Street Map");

        getSupportActionBar().hide();

        // A banner ad 50dp high is added to banner_container and loaded at once, and onDestroy
        // releases it.
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.banner_container);
        adLayout.addView(adView);
        adView.loadAd();

        // These are reset because they are static and may hold values from an earlier instance.
        // onResume follows onCreate, so this reset lets it start the first locate.
        autoLocate = true;
        locationFailed = false;

        searchField = (EditText) findViewById(R.id.place_search);

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // Other editor actions return false and get the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchLocation();
                    handled = true;
                }
                return handled;
            }
        });

        voiceSearchButton = (ImageView) findViewById(R.id.ivvoicesearch);
        searchButton = (ImageView) findViewById(R.id.ivsearch);
        mapTypeButton = (ImageView) findViewById(R.id.ivMapChange);
        currentLocationButton = (ImageView) findViewById(R.id.ivCurrentLocation);
        streetViewButton = (ImageView) findViewById(R.id.ivStreetView);

        currentLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The locate button always runs the full permission and locate path, whatever
                // autoLocate or locationFailed hold.
                new LocationLoadTask().execute();
            }
        });

        streetViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (selectedLocation != null) {
                        // Builds a google.streetview URI with cbll set to latitude,longitude and
                        // sends it to the maps app package. If that app is missing, startActivity
                        // throws and the catch shows the install toast.
                        String uri = "google.streetview:cbll=" + selectedLocation.latitude + "," + selectedLocation.longitude;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    } else
                        Toast.makeText(getApplicationContext(), "Not any location selected, find any location or enable gps.", Toast.LENGTH_LONG).show();
                } catch (Exception e) {

                    Toast.makeText(getApplicationContext(), "Install google map app to show", Toast.LENGTH_LONG).show();
                }
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchLocation();
            }
        });

        voiceSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent("android.speech.action.RECOGNIZE_SPEECH");
                i.putExtra("android.speech.extra.LANGUAGE_MODEL", "free_form");
                i.putExtra("android.speech.extra.PROMPT", "Voice searching...");
                // Request code 1234 is the value onActivityResult checks for to pick up the spoken
                // text.
                startActivityForResult(i, 1234);
            }
        });

        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Activity_HomeMap.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.map_type);

                // GoogleMap type constants run 1 normal, 2 satellite, 3 terrain and 4 hybrid, so
                // subtracting 1 gives 0 to 3 for the highlight. For example, satellite (2) gives 1
                // and tints tvSatellite. MAP_TYPE_NONE (0) gives -1, so no row is highlighted.
                int mapTypeCode = (googleMap.getMapType() - 1);

                LinearLayout rlNormal = (LinearLayout) dialog.findViewById(R.id.rl_normal);
                LinearLayout rlSatellite = (LinearLayout) dialog.findViewById(R.id.rl_satellite);
                LinearLayout rlTerrain = (LinearLayout) dialog.findViewById(R.id.rl_terrain);
                LinearLayout rlHybrid = (LinearLayout) dialog.findViewById(R.id.rl_hybrid);
                TextView tvNormal = (TextView) dialog.findViewById(R.id.tv_normal);
                TextView tvSatellite = (TextView) dialog.findViewById(R.id.tv_satellite);
                TextView tvTerrain = (TextView) dialog.findViewById(R.id.tv_terrain);
                TextView tvHybrid = (TextView) dialog.findViewById(R.id.tv_hybrid);

                if (mapTypeCode == 0) {
                    tvNormal.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (mapTypeCode == 1) {
                    tvSatellite.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (mapTypeCode == 2) {
                    tvTerrain.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (mapTypeCode == 3) {
                    tvHybrid.setTextColor(getResources().getColor(R.color.colorPrimary));
                }

                rlNormal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The values 1 to 4 set in these row handlers are the same map type
                        // constants, one per row, and each tap closes the dialog.
                        googleMap.setMapType(1);
                        dialog.dismiss();

                    }
                });

                rlSatellite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        googleMap.setMapType(2);
                        dialog.dismiss();
                    }
                });

                rlTerrain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        googleMap.setMapType(3);
                        dialog.dismiss();
                    }
                });

                rlHybrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        googleMap.setMapType(4);
                        dialog.dismiss();

                    }
                });

                dialog.show();

            }
        });

        // Both fragments load asynchronously and call back into this activity, with no fixed order
        // between the two callbacks.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        ((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.street_view_panorama)).getStreetViewPanoramaAsync(this);

    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the screen. Automatic locating stops once a
        // locate has marked the map or GPS was reported off.
        if (autoLocate && !locationFailed)
            new LocationLoadTask().execute();
    }

    /**
     * Shows a progress dialog on the UI thread, runs the permission check and locate in the
     * background, then dismisses the dialog. doInBackground returns as soon as its UI work is
     * posted, so the progress dialog can close before a marker or prompt appears.
     */
    private class LocationLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            requestLocationPermissions();
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Activity_HomeMap.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }
}
