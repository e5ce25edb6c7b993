/*
 * Runs the speedometer screen: it shows the live GPS speed and the trip statistics kept in a
 * static SpeedTracker. While resumed it receives GPS fixes every 500 ms and GNSS status through a
 * callback. onPause removes both and saves the tracker as JSON under "data" in the default shared
 * preferences, and onResume reloads it when the in-memory tracker is not running. The play/pause
 * button, the reset actions and the chronometer drive the tracker's running flag and elapsed time,
 * and GpsServices is started and stopped alongside them. A satellite count of zero pauses tracking
 * and shows a waiting-for-fix state, which the next location with accuracy clears.
 */
package com.fenberia.SpeedMeter;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.livestreetview.livemap.R;

import java.util.Locale;

public class SpeedMeter_Activity extends AppCompatActivity implements LocationListener, GpsStatus.Listener {

    private TextView statusView;
    private TextView maxSpeedView;
    private TextView averageSpeedView;
    private TextView distanceView;
    private Chronometer chronometer;
    private TextView currentSpeedView;
    private ProgressBar progressBar;
    /**
     * Created in onCreate after the first tracker is built; it redraws max, average and distance,
     * and onResume hands it to whichever tracker is current.
     */
    private SpeedTracker.UpdateListener updateListener;
    private LocationManager locationManager;
    /**
     * Set to true on every onResume, and again whenever a fix lacks accuracy or no satellite is
     * used; the first location with accuracy clears it and shows the play button.
     */
    private boolean waitingForFix;
    private ImageButton fab;
    /**
     * Static, so the trip outlives a single activity instance and can be read through getTracker;
     * onCreate, onResume and resetSpeedometer each may replace it.
     */
    private static SpeedTracker tracker;
    /**
     * Assigned in onCreateOptionsMenu; every method that shows or hides it relies on the menu
     * having been created first.
     */
    MenuItem resetItem;
    // Set once location permission has been asked for, so a denial is not asked again on every resume.
    private boolean permissionRequested;
    // GpsStatus listeners are refused above API 30, so the GNSS status events that
    // onGpsStatusChanged handles come through this callback.
    private GnssStatus gnssStatus;
    /**
     * Translates GNSS callbacks into GpsStatus event codes so that one handler serves both.
     */
    private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onStopped() {
            onGpsStatusChanged(GpsStatus.GPS_EVENT_STOPPED);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // Stored before dispatch because the satellite-status branch reads the count from this
            // field.
            gnssStatus = status;
            onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
        }
    };

    public static SpeedTracker getTracker() {
        return tracker;
    }

    private SharedPreferences preferences;


    /**
     * Clears the displayed stats and swaps in a fresh tracker, so the time and totals restart at
     * zero; GpsServices is not stopped here, so callers stop it themselves or leave it to
     * onDestroy.
     */
    public void resetSpeedometer() {
        fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_play));
        resetItem.setVisible(false);
        chronometer.stop();
        maxSpeedView.setText("");
        averageSpeedView.setText("");
        distanceView.setText("");
        chronometer.setText("00:00:00");
        tracker = new SpeedTracker(updateListener);
    }

    @Override
    public void onBackPressed() {
        // Only a running trip asks for confirmation; a paused or fresh one is reset and closed at
        // once.
        if (tracker.isRunning()){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

            // set title
            alertDialogBuilder.setTitle("Cancel Speedometer");

            // set dialog message
            alertDialogBuilder
                    .setMessage("Are you sure you want to stop and quit speedometer?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, reset and close
                            // current activity
                            resetSpeedometer();
                            finish();
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // if this button is clicked, just close
                            // the dialog box and do nothing
                            dialog.dismiss();
                        }
                    });

            // show it
            alertDialogBuilder.show();
        }
        else {
            resetSpeedometer();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_speedmeter);
        setTitle("Speedometer");


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // updateListener is still null here because it is assigned below; onResume attaches it
        // with setUpdateListener.
        tracker = new SpeedTracker(updateListener);


        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        fab = (ImageButton) findViewById(R.id.fab);
        // Hidden until onLocationChanged receives a fix with accuracy, so tracking cannot be
        // started before a fix.
        fab.setVisibility(View.INVISIBLE);



        updateListener = new SpeedTracker.UpdateListener() {
            @Override
            public void onUpdate() {
                maxSpeedView.setText(tracker.getMaxSpeed());
                distanceView.setText(tracker.getDistance());
                // The "auto_average" preference picks which average the tracker reports; it
                // defaults to the plain average.
                if (preferences.getBoolean("auto_average", false)) {
                    averageSpeedView.setText(tracker.getAutoAverageSpeed());
                } else {
                    averageSpeedView.setText(tracker.getAverageSpeed());
                }
            }
        };

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        statusView = (TextView) findViewById(R.id.status);
        maxSpeedView = (TextView) findViewById(R.id.maxSpeed);
        TextView titleMaxSpeedView = (TextView) findViewById(R.id.titleMaxSpeed);
        averageSpeedView = (TextView) findViewById(R.id.averageSpeed);
        TextView titleAverageSpeedView = (TextView) findViewById(R.id.titleAverageSpeed);
        distanceView = (TextView) findViewById(R.id.distance);
        TextView titleDistanceView = (TextView) findViewById(R.id.titleDistance);
        chronometer = (Chronometer) findViewById(R.id.time);
        TextView titleTimeView = (TextView) findViewById(R.id.titleTime);
        currentSpeedView = (TextView) findViewById(R.id.currentSpeed);
        progressBar = (ProgressBar) findViewById(R.id.progressBarCircularIndeterminate);
        chronometer.setText("00:00:00");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            boolean blinkOn = true;
            public void onChronometerTick(Chronometer cArg) {
                long time;
                // While running, the elapsed time is measured from the chronometer base and pushed
                // into the tracker; while paused, the tracker's stored time is shown instead, so
                // the display freezes.
                if (tracker.isRunning()) {
                    time = SystemClock.elapsedRealtime() - cArg.getBase();
                    tracker.setTime(time);
                } else {
                    time = tracker.getTime();
                }
                // Splits milliseconds into two-digit hours, minutes and seconds: for 3,723,000 ms,
                // h = 1, m = 123,000 / 60,000 = 2 and s = 3,000 / 1,000 = 3, giving 01:02:03.
                int h = (int) (time / 3600000);
                int m = (int) (time - h * 3600000) / 60000;
                int s = (int) (time - h * 3600000 - m * 60000) / 1000;
                String hh = h < 10 ? "0" + h : h + "";
                String mm = m < 10 ? "0" + m : m + "";
                String ss = s < 10 ? "0" + s : s + "";
                cArg.setText(hh + ":" + mm + ":" + ss);
                // while paused the time blinks
                if (tracker.isRunning()) {
                    cArg.setText(hh + ":" + mm + ":" + ss);
                } else if (blinkOn) {
                    blinkOn = false;
                    cArg.setText(hh + ":" + mm + ":" + ss);
                } else {
                    blinkOn = true;
                    cArg.setText("");
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_speed, menu);

        // The reset item starts hidden and is shown only once a pause leaves stats to clear.
        resetItem = menu.findItem(R.id.action_reset);
        resetItem.setVisible(false);
        return true;
    }
    @Override
    public void onDestroy(){
        super.onDestroy();

        // Runs on every destruction, including a configuration change, so the service does not
        // outlive this screen.
        stopService(new Intent(getBaseContext(), GpsServices.class));


    }


    public void onFabClick(View v){

        if (!tracker.isRunning()) {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_pause));
            tracker.setRunning(true);
            // Backdates the base by the time already recorded so that counting continues: with
            // 90,000 ms stored, the base is 90 s ago and the next tick shows 00:01:30.
            chronometer.setBase(SystemClock.elapsedRealtime() - tracker.getTime());
            chronometer.start();
            tracker.setStarted(true);

            startService(new Intent(getBaseContext(), GpsServices.class));

            resetItem.setVisible(false);
        } else {
            fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_play));
            // Pausing leaves the chronometer ticking and makes reset available.
            tracker.setRunning(false);
            statusView.setText("");
            stopService(new Intent(getBaseContext(), GpsServices.class));

            resetItem.setVisible(true);
        }
    }

    @Override
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_STARTED:
                break;
            case GpsStatus.GPS_EVENT_STOPPED:
                // The dialog appears only when GPS has been switched off; other stop events are
                // ignored.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    showGpsDisabledDialog();
                }
                break;
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                break;
            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                // Satellite status needs fine location. With only coarse permission, satellite
                // events are ignored.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                // Counts only the satellites used in the current fix; satellites that are visible
                // but unused do not count.
                int nbSatellites = 0;
                for (int i = 0; i < gnssStatus.getSatelliteCount(); i++) {
                    if (gnssStatus.usedInFix(i)) {
                        nbSatellites++;
                    }
                }
                // With no satellite in the fix, the trip is paused as from the button, the button
                // is hidden, and the screen returns to the waiting state until the next accurate
                // location.
                if (nbSatellites == 0) {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_play));
                    tracker.setRunning(false);
                    statusView.setText("");
                    stopService(new Intent(getBaseContext(), GpsServices.class));
                    fab.setVisibility(View.INVISIBLE);

                    resetItem.setVisible(false);
                    statusView.setText(getResources().getString(R.string.waiting_for_fix));
                    progressBar.setVisibility(View.VISIBLE);
                    currentSpeedView.setVisibility(View.INVISIBLE);
                    waitingForFix = true;



                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location.hasAccuracy()) {
            SpannableString acc = new SpannableString(String.format("%.0f", location.getAccuracy()) + "m");
            acc.setSpan(new RelativeSizeSpan(0.75f), acc.length() - 1, acc.length(), 0);
            // First accurate fix after waiting: the button appears, and so does the reset item
            // when the trip is paused and the max-speed text shows there are stats to clear.
            if (waitingForFix) {
                statusView.setText("");
                fab.setVisibility(View.VISIBLE);
                if (!tracker.isRunning() && !maxSpeedView.getText().equals("")) {
                    resetItem.setVisible(true);
                }
                waitingForFix = false;


            }
        } else {
            // A fix without accuracy puts the screen back into waiting, so the next accurate one
            // runs the reveal step again.
            waitingForFix = true;
        }
        if (location.hasSpeed()) {
            progressBar.setVisibility(View.GONE);
            currentSpeedView.setVisibility(View.VISIBLE);


            // Speed arrives in metres per second; multiplying by 3.6 gives km/h and a further
            // 0.62137119 gives mi/h, so 10 m/s shows as 36km/h or 22mi/h (22.37 rounded by %.0f).
            String speedString = String.format(Locale.ENGLISH,"%.0f", location.getSpeed() * 3.6) + "km/h";
            if (preferences.getBoolean("miles_per_hour", false)) {
                speedString = String.format(Locale.ENGLISH,"%.0f", location.getSpeed() * 3.6 * 0.62137119) + "mi/h";
            }
            SpannableString speed = new SpannableString(speedString);
            // Both suffixes are four characters, so the last four are shrunk to a quarter of the
            // size.
            speed.setSpan(new RelativeSizeSpan(0.25f), speed.length() - 4, speed.length(), 0);
            currentSpeedView.setText(speed);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SpeedMeter_Settings.class));
            return true;
        }else if(id == R.id.action_reset){
            resetSpeedometer();
            // The menu reset also stops GpsServices, which resetSpeedometer alone leaves running.
            stopService(new Intent(getBaseContext(), GpsServices.class));
            return true;
        }
        else if (id == android.R.id.home) {
            // Same confirmation flow as onBackPressed: only a running trip asks before it is reset
            // and the screen closed.
            if (tracker.isRunning()){
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set title
                alertDialogBuilder.setTitle("Cancel Speedometer");

                // set dialog message
                alertDialogBuilder
                        .setMessage("Are you sure you want to stop and quit speedometer?")
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, reset and close
                                // current activity
                                resetSpeedometer();
                                finish();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.dismiss();
                            }
                        });

                // show it
                alertDialogBuilder.show();
            }
            else {

                resetSpeedometer();

                finish();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
            // Both listeners are removed whenever the screen leaves the foreground, so no fixes or
            // satellite events arrive while it is paused; onResume registers them again.
            locationManager.removeUpdates(this);
            locationManager.unregisterGnssStatusCallback(gnssCallback);

            SharedPreferences.Editor editor = preferences.edit();
            Gson gson = new Gson();
            // The tracker is serialized with Gson and written synchronously with commit, so
            // onResume can rebuild it even after the activity is recreated.
            String json = gson.toJson(tracker);
            editor.putString("data", json);
            editor.commit();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    public void onRefreshClick(View v){
        // Same as the menu reset: a fresh tracker and a stopped service.
        resetSpeedometer();
        stopService(new Intent(getBaseContext(), GpsServices.class));

    }

    @Override
    protected void onResume() {
            super.onResume();
            // Every resume waits for a fresh accurate fix before the play button is shown.
            waitingForFix = true;
            // A running tracker still in memory is kept as it is; only a stopped one is replaced
            // by the saved copy.
            if (!tracker.isRunning()) {
                Gson gson = new Gson();
                String json = preferences.getString("data", "");
                // With nothing saved, the empty default string gives a null tracker, which is
                // replaced below by a fresh one.
                tracker = gson.fromJson(json, SpeedTracker.class);
                // Saved while running, as when the screen is rotated: onDestroy stopped the service,
                // so tracking starts again from the saved time.
                if (tracker != null && tracker.isRunning()) {
                    fab.setImageDrawable(getResources().getDrawable(R.drawable.ic_action_pause));
                    chronometer.setBase(SystemClock.elapsedRealtime() - tracker.getTime());
                    chronometer.start();
                    startService(new Intent(getBaseContext(), GpsServices.class));
                }
            }
            if (tracker == null) {
                tracker = new SpeedTracker(updateListener);
            } else {
                tracker.setUpdateListener(updateListener);
            }

            // Updates are registered only on devices that report a GPS provider; on other devices
            // no speed is shown.
            if (locationManager.getAllProviders().indexOf(LocationManager.GPS_PROVIDER) >= 0) {
                // The GPS provider needs fine location; approximate alone is not enough.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Fixes arrive at most every 500 ms with no minimum distance and are delivered
                    // to onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 500, 0, this);
                }else{
                    // Returns before the status listener is added. Registration happens on the
                    // next onResume once permission is granted. Asked once per screen.
                    if (!permissionRequested) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    }
                    permissionRequested = true;
                    return;
                }


            } else {
                Log.w("MainActivity", "No GPS location provider found. GPS data display will not be available.");
            }

            // Checked on every resume, so the dialog reappears for as long as GPS stays disabled.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                showGpsDisabledDialog();
            }
            // The GNSS status callback needs fine location, so coarse permission alone skips it.
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManager.registerGnssStatusCallback(gnssCallback);

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * The dialog cannot be cancelled and has only the Enable button, so leaving it opens the
     * location settings screen.
     */
    public void showGpsDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("GPS disabled");
        builder.setMessage("In order to use this app you need the GPS to be enabled.");
        builder.setCancelable(false);
        builder.setPositiveButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.show();
    }
}
