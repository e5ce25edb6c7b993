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

public class LocationTest extends AppTest {
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private void gpsOff() {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
    }

    private void noNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    @Test
    public void homeMapAsksForPermissionFirst() {
        Activity_HomeMap home = open(Activity_HomeMap.class, R.id.bt_home_map).get();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Location permission required", textOf(dialog, R.id.alertTitle));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(83, request.requestCode);
        assertArrayEquals(LOCATION_PERMISSIONS, request.requestedPermissions);
    }

    @Test
    public void homeMapMarksFixWithCityOnceAndButtonLocatesAgain() {
        grantLocation();
        fix(48.8584, 2.2945);
        KnownPlaces.add("Eiffel Tower", 48.8584, 2.2945, "Paris");
        ActivityController<Activity_HomeMap> controller = open(Activity_HomeMap.class, R.id.bt_home_map);
        GoogleMap map = mapOf(controller.get());
        LatLng fix = new LatLng(48.8584, 2.2945);
        assertEquals(1, map.getMarkers().size());
        assertEquals(fix, map.getMarkers().get(0).getPosition());
        assertEquals("Paris", map.getMarkers().get(0).getTitle());
        assertEquals(fix, map.getCamera().target);
        assertEquals(13, map.getCamera().zoom, 0);
        assertFalse(Activity_HomeMap.autoLocate);

        controller.pause().resume();
        assertEquals(1, map.getMarkers().size());
    }

    @Test
    public void homeMapOffersGpsOnceAndWarnsWithoutNetwork() {
        grantLocation();
        gpsOff();
        ActivityController<Activity_HomeMap> controller = open(Activity_HomeMap.class, R.id.bt_home_map);
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not enabled", shadowOf(gps).getTitle());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        controller.pause().resume();
        assertSame(gps, ShadowAlertDialog.getLatestAlertDialog());

        noNetwork();
        controller.get().findViewById(R.id.ivCurrentLocation).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("No Internet", textOf(dialog, R.id.alertTitle));
        assertEquals(AppMessages.noInternetMessage(), textOf(dialog, android.R.id.message));
    }

    @Test
    public void myLocationShowsItsMeAndAddressOnceGranted() {
        ActivityController<Activity_MyLocation> controller = open(Activity_MyLocation.class, R.id.bt_my_location);
        Activity_MyLocation screen = controller.get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(83, request.requestCode);

        Location fix = fix(40.7128, -74.006);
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
        assertEquals(14, map.getCamera().zoom, 0);
        assertEquals("1 Main St, New York, NY, USA 10007", ((TextView) screen.findViewById(R.id.addr)).getText().toString());
    }

    @Test
    public void myLocationDenialOffersPermissionAgainOrExplains() {
        Activity_MyLocation screen = open(Activity_MyLocation.class, R.id.bt_my_location).get();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION_PERMISSIONS[0], true);
        screen.onRequestPermissionsResult(83, LOCATION_PERMISSIONS, DENIED);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(AppMessages.permissionRationaleMessage(), shadowOf(again).getMessage());
        assertEquals("Give Permission", again.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION_PERMISSIONS[0], false);
        screen.onRequestPermissionsResult(83, LOCATION_PERMISSIONS, DENIED);
        assertEquals(AppMessages.permissionDeniedMessage(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void streetViewScreenMarksFixOrAsks() {
        grantLocation();
        fix(35.6586, 139.7454);
        KnownPlaces.add("Tokyo Tower", 35.6586, 139.7454, "Tokyo");
        Activity_StreetView screen = open(Activity_StreetView.class, R.id.bt_street_view).get();
        GoogleMap map = mapOf(screen);
        assertEquals(new LatLng(35.6586, 139.7454), map.getMarkers().get(0).getPosition());
        assertEquals("Tokyo", map.getMarkers().get(0).getTitle());
        assertEquals(13, map.getCamera().zoom, 0);

        gpsOff();
        open(Activity_StreetView.class, R.id.bt_street_view);
        assertEquals("GPS is not enabled", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void streetViewScreenWithoutPermissionExplains() {
        open(Activity_StreetView.class, R.id.bt_street_view);
        assertEquals("Permission necessary", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void providerFallsBackToNetworkKeepsFixAndNeedsPermission() {
        LocationProvider provider = new LocationProvider(app);
        assertNull(provider.getLocation());

        grantLocation();
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(1.5);
        shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        assertSame(network, provider.getLocation());
        fix(2.5, 3.5);
        assertSame(network, provider.getLocation());
    }
}
