/*
 * Shows a map together with a Street View panorama, and records a chosen point in the static
 * ActivityHomeScreen.streetView. Tapping the map moves that point and its marker, and a GPS fix
 * found by loadLocation sets it as well. Each onResume starts a PermissionRequestTask while
 * streetViewActive is true and no dialog is pending. The task runs requestLocationPermission on a
 * worker thread; that method either posts an explanation dialog whose OK asks under request code
 * 83, or calls loadLocation. The static flags streetViewActive and permissionDialogShown are
 * shared across instances and reset in onCreate. The "full" menu item opens StreetViewFull once a
 * point exists.
 */
package com.fenberia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnStreetViewPanoramaReadyCallback;
import com.google.android.gms.maps.StreetViewPanorama;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.livestreetview.livemap.R;

import java.util.ArrayList;

public class Activity_StreetView extends AppCompatActivity implements com.google.android.gms.maps.OnMapReadyCallback, OnStreetViewPanoramaReadyCallback {
	/**
	 * Replaced on each loadLocation call that finds a network; its city becomes the marker title.
	 */
	GpsTracker tracker;
	SupportMapFragment mapFragment;
	/**
	 * The last tapped point or GPS fix, always copied into ActivityHomeScreen.streetView as well.
	 */
	public LatLng location;
	private GoogleMap map;
    /**
     * Set once the enable-GPS action has run.
     */
    boolean gpsPromptShown;
    /**
     * Static. Reset to true in onCreate, and cleared after a fix is marked or before the full view
     * opens. While it is false, onResume starts no permission check.
     */
    public static boolean streetViewActive = true;

    /**
     * Static. While true, onResume starts no task and the explanation dialog is not shown again.
     */
    public static boolean permissionDialogShown;


    @Override
	public void onMapReady(GoogleMap googleMap) {
		// Kept so loadLocation can place the marker when it runs later.
		map = googleMap;
        // The location layer needs at least one of the location permissions
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            // Without a permission, neither the location layer nor the tap listener is set;
            // onRequestPermissionsResult calls this method again later.
            return;
        }
        map.setMyLocationEnabled(true);
		map.getUiSettings().setZoomControlsEnabled(true);

		// Each tap replaces the marker and the shared point, and zooms to level 14 on it.
		map.setOnMapClickListener(new GoogleMap.OnMapClickListener()
		{

			@Override
			public void onMapClick(LatLng loc) {
				location = loc;
				// Shared statically, and checked by the full-view menu item before opening
				// StreetViewFull.
				ActivityHomeScreen.streetView = location;
				map.clear();
				map.addMarker(new MarkerOptions().position(loc));
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 14.0f));
					}

				});


	}
	/**
	 * Follows the same choice of outcomes as the other location screen. The map work is posted to
	 * the main thread, the zoom is 13, and a shown fix clears streetViewActive.
	 */
	private void loadLocation() {
		try {
			Runnable actionRunnable = new Runnable() {
				@Override
				public void run() {

				}
			};
			if (isNetworkAvailable()) {
				tracker = new GpsTracker(Activity_StreetView.this);
				if (tracker.isGpsActive()) {
					if (tracker.lastLocation != null) {
						 location = new LatLng(tracker.getLatitude(),tracker.getLongitude());
						// Set even when the map is not ready yet, so the full-view item can
						// already open.
						ActivityHomeScreen.streetView = location;
						// A final copy for the runnable, so a tap made before it runs cannot
						// change the point being marked.
						final LatLng current = location;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Before the map is ready nothing is marked, and the next resume tries again.
								if (map == null) return;
								map.addMarker(new MarkerOptions().position(current).title(tracker.getCity()));
								map.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 13.0f));
								// Once a fix is on the map, later resumes start no permission
								// check.
								streetViewActive = false;
							}
						});
						// Returning here skips the runOnUiThread call at the end, so no dialog
						// follows a shown fix.
						return;

					} else {


						// With or without geocodeFailed, a missing fix ends in a runnable that
						// does nothing.
						if (tracker.geocodeFailed) {
							actionRunnable = new Runnable() {
								@Override
								public void run() {

								}
							};
						}
					}

				}
				else {

					actionRunnable = new Runnable() {
						@Override
						public void run() {


							// Set before the tracker's dialog, so resumes start no new check while
							// it is open.
							permissionDialogShown = true;
							tracker.showEnableGpsDialog();
							gpsPromptShown = true;
						}
					};

				}


			} else {
				// Without Wi-Fi or mobile data, the tracker is never created.
				actionRunnable = new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder alertDialogNOInternet = new AlertDialog.Builder(Activity_StreetView.this);
						alertDialogNOInternet.setTitle("No Internet");
						alertDialogNOInternet.setMessage(AppMessages.noInternetMessage());


						alertDialogNOInternet.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});

						alertDialogNOInternet.show();


					}
				};
			}

			// Runs the chosen action on the main thread, because this method may be called from
			// the task's worker thread.
			runOnUiThread(actionRunnable);
		} catch (Exception er) {
			// Errors are only logged, with an empty tag; the user sees nothing.
			Log.e("", er.toString() + "");
		}
	}



	@Override
	public void onStreetViewPanoramaReady(StreetViewPanorama panorama) {
		// Turns on street names, moving between panoramas, and the zoom and pan gestures.
		panorama.setStreetNamesEnabled(true);
		panorama.setUserNavigationEnabled(true);
		panorama.setZoomGesturesEnabled(true);
		panorama.setPanningGesturesEnabled(true);
	}

	/**
	 * Only Wi-Fi and mobile are checked; any other transport counts as no network.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		NetworkInfo wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without Wi-Fi or a mobile radio has no info for it
		return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());

	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only passes the result on to the superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must hold both the map fragment and the street_view_panorama fragment.
		setContentView(R.layout.fragment_home_map);
		setTitle("Street Map View");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The flags are static, so each new screen resets them and asks again, even if an earlier
		// instance cleared them.
		streetViewActive = true;
		permissionDialogShown = false;


    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// onMapReady and onStreetViewPanoramaReady arrive later on the main thread.
		mapFragment.getMapAsync(this);
		((SupportStreetViewPanoramaFragment) getSupportFragmentManager().findFragmentById(R.id.street_view_panorama)).getStreetViewPanoramaAsync(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main3, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The search item is consumed with no action.
		if (id == R.id.action_search) {
			return true;
		}
		if (id == android.R.id.home) {
			finish();
			return true;
		}
		if (id == R.id.full) {
			// The full view needs a point, which comes from a tap or a GPS fix.
			if (ActivityHomeScreen.streetView != null) {
				// Cleared so that coming back from the full view starts no permission check.
				streetViewActive = false;
				Intent intent = new Intent(Activity_StreetView.this, StreetViewFull.class);
				startActivity(intent);
			} else {
				Toast.makeText(this, "Street view not available", Toast.LENGTH_LONG).show();
			}
		}

		return super.onOptionsItemSelected(item);
	}


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 83 is the location permission request code
        if (requestCode == 83 &&
                grantResults.length > 0) {
            // The map's location layer and tap handling wait for a permission, so set them up now.
            if (map != null) {
                onMapReady(map);
            }
            boolean isPermissionGrant = true;
            boolean shouldRequestAgain = false;
            // The first denial that would still show a rationale ends the loop and marks a re-ask.
            // A denial without a rationale only clears the grant flag.
            for (int i = 0; i < grantResults.length; i++) {

                if (grantResults[i] != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    // Cleared so the rationale dialog's "Give Permission" can show the explanation
                    // again.
                    permissionDialogShown = false;
                    shouldRequestAgain = true;
                    isPermissionGrant = false;
                    break;
                }
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isPermissionGrant = false;
                }

            }
            // Loads only when every requested permission was granted.
            if (isPermissionGrant) {
                loadLocation();
            }
            if (shouldRequestAgain) {
                showPermissionDeniedDialog();
            } else {
                // Shows one dialog for each permanently denied permission.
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
        if (streetViewActive && !permissionDialogShown) {
            // A new task each time, because an AsyncTask instance can be executed only once.
            new PermissionRequestTask().execute();
        }


    }




	/**
	 * Moves the permission check off the main thread; the dialog and map work inside it are posted
	 * back with runOnUiThread.
	 */
	private class PermissionRequestTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
			requestLocationPermission();
            return null;
        }
    }

    private void requestLocationPermission() {
        // Rebuilt on every call with the permissions not yet held.
        missingPermissions = new ArrayList<>();
        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // Either permission is enough for the map, so the user is asked only when neither is held.
        if (missingPermissions != null && missingPermissions.size() == 2) {

        	            // Posted to the main thread, because this runs on the task's worker thread
        	            // when it comes from onResume.
        	            runOnUiThread(new Runnable() {
    						    @Override
    						    public void run() {
									// Checked again on the main thread, so checks posted close
									// together still show only one dialog.
									if(!permissionDialogShown) {
										permissionDialogShown = true;
										AlertDialog.Builder alertDialog = new AlertDialog.Builder(Activity_StreetView.this);
										alertDialog.setCancelable(false);
										alertDialog.setTitle("Permission necessary");
										alertDialog.setMessage("App would like to use your location to find places and street view around you.");

										alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												// The array is built when OK is clicked, from the
												// list filled on the last call.
												String[] permissions = missingPermissions.toArray(new String[missingPermissions.size()]);

												ActivityCompat.requestPermissions(Activity_StreetView.this, permissions, 83);
												// Cleared right after asking, so the resume that
												// follows the system prompt may check again.
												permissionDialogShown = false;
											}
										});
										alertDialog.setNegativeButton("Cancel ", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// Cancel leaves permissionDialogShown true, so this
												// instance starts no more checks on resume.
												dialog.dismiss();
											}
										});
										AlertDialog dialog1 = alertDialog.create();
										dialog1.show();
									}
            				}
        				});

        } else if (androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {


            // Reached from the worker thread when onResume started the check; loadLocation posts
            // its UI work itself.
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

    /**
     * Filled by requestLocationPermission and read when OK is clicked in the explanation dialog.
     */
    ArrayList<String> missingPermissions;

    /**
     * "Give Permission" runs the check again on the main thread, and "No" only closes the dialog.
     */
    public void showPermissionDeniedDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(AppMessages.permissionRationaleMessage())
                .setCancelable(false)
                .setPositiveButton("Give Permission", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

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

}
