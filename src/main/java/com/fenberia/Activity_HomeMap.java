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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.f;
import com.google.android.gms.maps.h;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.g;
import com.livestreetview.livemap.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with a map, text and voice place search, a map type picker, a current-location
 * button, a street-view launcher and a banner ad. selectedLocation is the one point that search,
 * map callbacks, GPS and the street-view button all read or replace.
 */
public class Activity_HomeMap extends androidx.appcompat.app.e
        implements com.google.android.gms.maps.e, f {

    ImageView voiceSearchButton;
    ImageView searchButton;
    ImageView mapTypeButton;
    ImageView currentLocationButton;
    ImageView streetViewButton;
    EditText searchField;

    private com.google.android.gms.maps.c_2 googleMap;
    SupportMapFragment mapFragment;

    LatLng selectedLocation = null;
    boolean locationFound;
    boolean locationUnavailable;
    public static boolean autoLocate = true;
    public static boolean locationFailed = false;

    GpsTracker locationTracker;
    ArrayList<String> missingPermissions;
    private AdView adView;

    /**
     * Asks the Geocoder for up to 5 matches and keeps only the first. Returns null when the
     * geocoder returns null or throws IOException.
     */
    private LatLng geocodeAddress(Context context, String placeName) {
        LatLng resLatLong = null;
        Geocoder gcoder = new Geocoder(context);

        try {
            List<Address> addresses = gcoder.getFromLocationName(placeName, 5);
            if (addresses == null) {
                return null;
            } else {
                // An empty match list throws here instead of returning null. searchLocation's
                // catch then leaves destLoc null, so the user still sees "Location not found".
                Address location = addresses.get(0);
                resLatLong = new LatLng(location.getLatitude(), location.getLongitude());
            }

        } catch (IOException e_) {
            e_.printStackTrace();
        }
        return resLatLong;
    }

    private void searchLocation() {

        // Empty text never reaches the geocoder. The field shows an error instead.
        if (searchField.getText().toString().length() > 0) {

            try {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // getCurrentFocus() returns null when no view has focus. The catch keeps that from
                // aborting the search.
                mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e_) {
            }


            LatLng destLoc = null;

            try {

                destLoc = geocodeAddress(getApplicationContext(), searchField.getText().toString());

            } catch (Exception e_) {

            }

            searchField.clearFocus();

            if (destLoc != null) {

                googleMap.a();

                googleMap.a(new com.google.android.gms.maps.model.d().a(destLoc));


                googleMap.a(com.google.android.gms.maps.b_2.a(destLoc,
                        17));

                // selectedLocation changes only when geocoding succeeds, so a failed search keeps
                // the previous point for street view.
                selectedLocation = destLoc;

            } else {

                Toast.makeText(getApplicationContext(), "Location not found", Toast.LENGTH_LONG).show();
            }

        } else {

            searchField.setError("Enter any location to search.");

        }
    }


    private void requestLocationPermissions() {

        missingPermissions = new ArrayList<String>();

        if (a.f.d.a_2.a(Activity_HomeMap.this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_FINE_LOCATION");
        }

        if (a.f.d.a_2.a(Activity_HomeMap.this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add("android.permission.ACCESS_COARSE_LOCATION");
        }


        // A non-empty list means at least one location permission is missing, so the user is asked
        // before anything is located.
        if (missingPermissions != null && missingPermissions.size() > 0) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    androidx.appcompat.app.d.a_2 adb = new androidx.appcompat.app.d.a_2(Activity_HomeMap.this);
                    // Not cancelable, so the user must choose OK or Cancel.
                    adb.a(false);
                    adb.b("Location permission required");
                    adb.a("App would like to use your location to find places and street location around you. Press OK and allow permission.");
                    adb.b("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            String[] array = missingPermissions.toArray(new String[0]);

                            androidx.core.app.a_2.a(Activity_HomeMap.this, array, 83);
                        }
                    });

                    adb.a("Cancel ", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    androidx.appcompat.app.d dialog = adb.a();
                    dialog.show();

                }
            });


        } else {
            if (a.f.d.a_2.a(Activity_HomeMap.this, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                    && a.f.d.a_2.a(Activity_HomeMap.this, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                showCurrentLocation();
            } else {
                // Alert dialog
                androidx.appcompat.app.d.a_2 alertDialog = new androidx.appcompat.app.d.a_2(this);

                alertDialog.a("");
                alertDialog.a(false);
                alertDialog.b("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                androidx.appcompat.app.d alert = alertDialog.a();
                alert.show();
            }
        }
    }

    private void showCurrentLocation() {
        try {
            Runnable runnable;
            // Location is attempted only with a Wi-Fi or mobile connection. Without one, the user
            // gets the no-internet dialog and GPS is never checked.
            if (isNetworkAvailable()) {
                locationTracker = new GpsTracker(Activity_HomeMap.this);
                if (locationTracker.isGpsActive()) {
                    if (locationTracker.lastLocation != null) {
                        LatLng location = selectedLocation = new LatLng(locationTracker.getLatitude(), locationTracker.getLongitude());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                googleMap.a(new com.google.android.gms.maps.model.d().a(location).a(locationTracker.getCity()));
                                googleMap.a(com.google.android.gms.maps.b_2.a(location, 13f));
                                // Clearing autoLocate stops onResume from locating again each time
                                // the activity returns, so a later search or map point is not
                                // overwritten.
                                autoLocate = false;
                            }
                        });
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
                            // Setting locationFailed also stops onResume from retrying, so coming
                            // back from the GPS prompt does not reopen it. The current-location
                            // button still retries.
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
                        androidx.appcompat.app.d.a_2 builder = new androidx.appcompat.app.d.a_2(Activity_HomeMap.this);
                        builder.b("No Internet");
                        builder.a(Messages.getNoInternetMessage());
                        builder.a("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        builder.c();
                    }
                };
            }
            runOnUiThread(runnable);

        } catch (Exception e) {
            Log.e("", e.toString() + "");
        }
    }

    @Override
    public void a(com.google.android.gms.maps.c_2 googleMap) {

        this.googleMap = googleMap;
        this.googleMap.c().b(true);

        this.googleMap.a(new com.google.android.gms.maps.c_2.a_2() {
            @Override
            public void a(LatLng latLng) {

                // Each point passed here becomes the selected location, so the street-view button
                // follows the latest one.
                selectedLocation = latLng;

                googleMap.a();

                googleMap.a(new com.google.android.gms.maps.model.d().a(selectedLocation));


                googleMap.a(com.google.android.gms.maps.b_2.a(selectedLocation,
                        13));

            }
        });

    }

    @Override
    public void a(h mapHandle) {

        // Until a place arrives, the street-view button opens this fixed coordinate pair instead
        // of showing its "no location" toast.
        selectedLocation = new LatLng(40.7573709, -73.9860767);
        mapHandle.a(new h.a_2() {
            @Override
            public void a(g place) {
                // Only a non-null place with a non-null b counts as found. Otherwise the previous
                // selectedLocation, including the fixed default, stays.
                if (place != null && place.b != null)//place found
                {
                    locationFound = true;

                    selectedLocation = place.c;

                    googleMap.a();

                    googleMap.a(new com.google.android.gms.maps.model.d().a(place.c));
                    googleMap.a(com.google.android.gms.maps.b_2.a(place.c, 13));
                }//place not found
                else {

                    locationFound = false;
                }
            }
        });
    }

    /**
     * Only Wi-Fi and mobile data count. Any other transport reports no network.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mDone = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mWifi.isConnected() || mDone.isConnected()) {
            return true;

        } else

            return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1234 must match the request code sent by the voice button, and -1 is Activity.RESULT_OK,
        // so cancelled recognition is ignored.
        if (requestCode == 1234 && resultCode == -1) {
            ArrayList<String> thingsYouSaid = (ArrayList<String>) data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (!thingsYouSaid.isEmpty()) // thingsYouSaid is not empty
            {
                // The recognizer lists candidates best first, so only the top guess is searched.
                String spokenWord = (String) thingsYouSaid.get(0);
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

        l().i();

        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.banner_container);
        adLayout.addView(adView);
        adView.loadAd();

        // These flags are static and outlive the activity within the process. They are reset on
        // each creation so every launch gets one automatic locate attempt.
        autoLocate = true;
        locationFailed = false;

        searchField = (EditText) findViewById(R.id.place_search);

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = false;

                // 6 is EditorInfo.IME_ACTION_DONE. Other editor actions return false and get the
                // default handling.
                if (actionId == 6) {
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
                new LocationLoadTask().execute();
            }
        });

        streetViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {

                    if (selectedLocation != null) {
                        String uri = "google.streetview:cbll=" + selectedLocation.b + "," + selectedLocation.c;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        // Restricting the intent to the Google Maps app means a device without it
                        // throws ActivityNotFoundException. The catch below turns that into the
                        // install message.
                        intent.setPackage("com.google.android.apps.maps");
                        startActivity(intent);
                    } else
                        Toast.makeText(getApplicationContext(), "Not any location selected, find any location or enable gps.", Toast.LENGTH_LONG).show();
                } catch (Exception e_) {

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
                // 1234 is the request code that onActivityResult checks for.
                startActivityForResult(i, 1234);
            }
        });

        mapTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(Activity_HomeMap.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.map_type);

                // The row handlers below pass 1 to 4, and this code is that value minus one. So 0
                // to 3 line up with normal, satellite, terrain and hybrid, and any other value
                // leaves every label uncoloured.
                int mapTypeCode = (googleMap.b() - 1);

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
                        googleMap.a(1);
                        dialog.dismiss();

                    }
                });

                rlSatellite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        googleMap.a(2);
                        dialog.dismiss();
                    }
                });

                rlTerrain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        googleMap.a(3);
                        dialog.dismiss();
                    }
                });

                rlHybrid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        googleMap.a(4);
                        dialog.dismiss();

                    }
                });

                dialog.show();

            }
        });

        mapFragment = (SupportMapFragment) h().a(R.id.map);
        mapFragment.a((com.google.android.gms.maps.e) this);

    }

    @Override
    protected void onDestroy() {
        // The ad view is released before the activity is torn down.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Automatic locating repeats on every resume until it places the marker once or finds GPS
        // inactive. A null lastLocation leaves both flags unchanged, so the next resume tries
        // again.
        if (autoLocate && !locationFailed)
            new LocationLoadTask().execute();
    }

    private class LocationLoadTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;

        @Override
        protected Void doInBackground(Void... params) {
            // This runs on the worker thread. That is why the permission dialog and the map
            // updates in showCurrentLocation are posted with runOnUiThread.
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
            // Created on the UI thread before the background step and closed in onPostExecute.
            // Because the background step only checks permissions and posts work, the dialog
            // closes once that work is queued, not when a location arrives.
            progressDialog = new ProgressDialog(Activity_HomeMap.this);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }
    }
}
