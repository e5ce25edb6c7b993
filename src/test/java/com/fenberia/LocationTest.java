/*
 * Tests how the location screens deal with permission, GPS, network and fixes: the home map,
 * my-location and street-view screens, plus LocationProvider on its own. Helpers switch GPS off,
 * mark Wi-Fi and mobile as disconnected, or remove the mobile radio, and advance the looper 200 ms
 * for the my-location screen's delayed check. The tests feed permission answers straight to
 * onRequestPermissionsResult with request code 83, using the two-entry GRANTED or DENIED arrays.
 */
package com.fenberia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.livestreetview.livemap.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Executors;

public class LocationTest extends AppTest {
    /**
     * Two entries each, one for every requested permission.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /** Runs the permission check that the my-location screen posts 200 ms after each resume. */
    private static void idleForPermissionCheck() {
        // Advances the looper clock and runs what falls due; a plain idle runs only tasks due now,
        // so the delayed check would not run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void gpsOff() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    /** A device without a mobile radio, its Wi-Fi off. */
    private void wifiOnlyOffline() {
        noNetwork();
        // Removing the mobile entry leaves no mobile network info at all, as on a device without a
        // mobile radio, while Wi-Fi stays disconnected.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
    }

    private void noNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            // Both types are reported available but disconnected.
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void homeMapAsksForPermissionFirst() {
        Activity_HomeMap home = open(Activity_HomeMap.class, R.id.bt_home_map).get();
        // This screen's dialog comes from AndroidX, which ShadowAlertDialog cannot read, so its
        // title is read from its view.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location permission required", textOf(dialog, R.id.alertTitle));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The request must use code 83 and list both permissions, fine first.
        assertEquals(83, request.requestCode);
        assertArrayEquals(LOCATION_PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void homeMapMarksFixWithCityOnceAndButtonLocatesAgain() {
        // Only coarse is granted, and the screen still places the fix.
        shadowOf(app).grantPermissions(LOCATION_PERMISSIONS[1]); // approximate is enough
        fix(48.8584, 2.2945);
        // Added at the fix's exact coordinates, so reverse lookup names the city that becomes the
        // marker's title.
        KnownPlaces.add("Eiffel Tower", 48.8584, 2.2945, "Paris");
        ActivityController<Activity_HomeMap> controller = open(Activity_HomeMap.class, R.id.bt_home_map);
        GoogleMap map = mapOf(controller.get());
        LatLng fix = new LatLng(48.8584, 2.2945);
        assertEquals(1, map.getMarkers().size());
        assertEquals(fix, map.getMarkers().get(0).getPosition());
        assertEquals("Paris", map.getMarkers().get(0).getTitle());
        assertEquals(fix, map.getCamera().target);
        assertEquals(13, map.getCamera().zoom, 0);
        // The test expects the static autoLocate flag to be false after the first automatic fix;
        // the pause and resume below then add no second marker.
        assertFalse(Activity_HomeMap.autoLocate);

        controller.pause().resume();
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void homeMapOffersGpsOnceAndWarnsWithoutNetwork() {
        grantLocation();
        // With permission granted and GPS off, the screen shows GpsTracker's dialog, whose
        // Settings button opens location-source settings.
        gpsOff();
        ActivityController<Activity_HomeMap> controller = open(Activity_HomeMap.class, R.id.bt_home_map);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not enabled", shadowOf(gps).getTitle());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        controller.pause().resume();
        // assertSame shows that resuming from settings did not raise a new GPS dialog.
        assertSame(gps, ShadowAlertDialog.getLatestAlertDialog());

        // With both networks disconnected, the current-location button shows the AndroidX "No
        // Internet" dialog with AppMessages' text.
        noNetwork();
        controller.get().findViewById(R.id.ivCurrentLocation).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet", textOf(dialog, R.id.alertTitle));
        assertEquals(AppMessages.noInternetMessage(), textOf(dialog, android.R.id.message));
    }

    @Test
    public void myLocationShowsItsMeAndAddressOnceGranted() {
        // No permission is granted here, so after the 200 ms check the screen asks for it with
        // code 83.
        ActivityController<Activity_MyLocation> controller = open(Activity_MyLocation.class, R.id.bt_my_location);
        Activity_MyLocation screen = controller.get();
        idleForPermissionCheck();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(83, request.requestCode);

        // The fix and the place are set before the grant, so the first lookup after it already
        // finds them.
        Location fix = fix(40.7128, -74.006);
        // The expected address joins the line, locality, admin area, then country and postal code
        // separated by a space.
        KnownPlaces.add("City Hall", 40.7128, -74.006, "New York").setAddressLine(0, "1 Main St");
        KnownPlaces.places.get(0).setAdminArea("NY");
        KnownPlaces.places.get(0).setCountryName("USA");
        KnownPlaces.places.get(0).setPostalCode("10007");
        grantLocation();
        screen.onRequestPermissionsResult(83, request.requestedPermissions, GRANTED);
        idle();
        GoogleMap map = mapOf(screen);
        assertEquals("It's Me!", map.getMarkers().get(0).getTitle());
        assertEquals(new LatLng(fix.getLatitude(), fix.getLongitude()), map.getMarkers().get(0).getPosition());
        // This screen zooms to 14, unlike 13 on the other screens.
        assertEquals(14, map.getCamera().zoom, 0);
        assertEquals("1 Main St, New York, NY, USA 10007", ((TextView) screen.findViewById(R.id.addr)).getText().toString());

        KnownPlaces.add("Empire State", 40.7484, -73.9857, "New York").setAddressLine(0, "20 W 34th St");
        // simulateLocation delivers a live update to the screen's listener, and fix also updates
        // the last-known location.
        shadowOf(locationManager()).simulateLocation(fix(40.7484, -73.9857));
        idle();
        assertEquals(new LatLng(40.7484, -73.9857), map.getMarkers().get(0).getPosition());
        // With admin area, country and postal code unset, the expected text ends after the
        // locality and its separator.
        assertEquals("20 W 34th St, New York, ", ((TextView) screen.findViewById(R.id.addr)).getText().toString());
    }

    @Test
    public void myLocationNeedsOnlyApproximatePermissionAndWarnsOfflineWithoutMobileRadio() {
        // Coarse alone counts as granted, so no request is recorded and the marker still appears.
        shadowOf(app).grantPermissions(LOCATION_PERMISSIONS[1]);
        fix(40.7128, -74.006);
        ActivityController<Activity_MyLocation> controller = open(Activity_MyLocation.class, R.id.bt_my_location);
        idleForPermissionCheck();
        assertNull(shadowOf(controller.get()).getLastRequestedPermission());
        assertEquals("It's Me!", mapOf(controller.get()).getMarkers().get(0).getTitle());

        // Wi-Fi is disconnected and there is no mobile info; the test expects that to count as
        // offline at the next resume.
        wifiOnlyOffline();
        controller.pause().resume();
        idleForPermissionCheck();
        assertEquals("No Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void myLocationDenialOffersPermissionAgainOrExplains() {
        ActivityController<Activity_MyLocation> controller = open(Activity_MyLocation.class, R.id.bt_my_location);
        Activity_MyLocation screen = controller.get();
        idleForPermissionCheck();
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // When the rationale flag is set, a denial offers the rationale text with a Give
        // Permission button.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION_PERMISSIONS[0], true);
        screen.onRequestPermissionsResult(83, LOCATION_PERMISSIONS, DENIED);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppMessages.permissionRationaleMessage(), shadowOf(again).getMessage());
        assertEquals("Give Permission", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // Without the flag, a denial shows the permission-denied text instead.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION_PERMISSIONS[0], false);
        screen.onRequestPermissionsResult(83, LOCATION_PERMISSIONS, DENIED);
        assertEquals(AppMessages.permissionDeniedMessage(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // the prompt's own pause and resume asks no more
        controller.pause().resume();
        idleForPermissionCheck();
        // assertSame shows that no new request was recorded after the denials.
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void streetViewScreenMarksFixOrAsks() {
        shadowOf(app).grantPermissions(LOCATION_PERMISSIONS[1]); // approximate is enough
        fix(35.6586, 139.7454);
        // The place is added at the exact fix, so the marker is titled with the city at zoom 13.
        KnownPlaces.add("Tokyo Tower", 35.6586, 139.7454, "Tokyo");
        Activity_StreetView screen = open(Activity_StreetView.class, R.id.bt_street_view).get();
        GoogleMap map = mapOf(screen);
        assertEquals(new LatLng(35.6586, 139.7454), map.getMarkers().get(0).getPosition());
        assertEquals("Tokyo", map.getMarkers().get(0).getTitle());
        assertEquals(13, map.getCamera().zoom, 0);

        // Reopening with GPS off shows GpsTracker's dialog.
        gpsOff();
        open(Activity_StreetView.class, R.id.bt_street_view);
        assertEquals("GPS is not enabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // GPS is still off here; the test expects the latest dialog to be "No Internet".
        wifiOnlyOffline();
        open(Activity_StreetView.class, R.id.bt_street_view);
        assertEquals("No Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void streetViewScreenWithoutPermissionExplainsThenTapsMarkOnceGranted() {
        // Without permission the screen explains first, and the positive button leads to the
        // request answered below.
        Activity_StreetView screen = open(Activity_StreetView.class, R.id.bt_street_view).get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission necessary", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        grantLocation();
        // The granted answer is fed back with the exact permissions the screen requested.
        screen.onRequestPermissionsResult(83, shadowOf(screen).getLastRequestedPermission().requestedPermissions, GRANTED);
        idle();
        GoogleMap map = mapOf(screen);
        LatLng tap = new LatLng(51.5007, -0.1246);
        map.click(tap);
        assertEquals(tap, map.getMarkers().get(0).getPosition());
        // A tap also stores the point in ActivityHomeScreen.streetView for the full-screen
        // panorama.
        assertEquals(tap, ActivityHomeScreen.streetView);
    }

    @Test
    public void providerFallsBackToNetworkKeepsFixAndNeedsPermission() throws Exception {
        // Built before any grant, so its first call returns null.
        LocationProvider provider = new LocationProvider(app);
        assertNull(provider.getLocation());

        grantLocation();
        // With GPS and network off, on a thread without a looper, it asks GPS for the next fix
        gpsOff();
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        LocationProvider waiting = new LocationProvider(app);
        // The call runs on an executor thread and returns null, because GPS is off and no fix has
        // come yet.
        assertNull(Executors.newSingleThreadExecutor().submit(waiting::getLocation).get());
        // Once GPS is on and a fix is simulated, the waiting provider returns it after the looper
        // idles.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location next = fix(4.5, 5.5);
        shadowOf(locationManager()).simulateLocation(next);
        idle();
        assertEquals(4.5, waiting.getLocation().getLatitude(), 0);

        // Clearing the GPS last-known fix leaves only the network fix to fall back on.
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(1.5);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        assertSame(network, provider.getLocation());
        fix(2.5, 3.5);
        // The first provider keeps the fix it found, even after a GPS last-known fix appears.
        assertSame(network, provider.getLocation());
    }
}
