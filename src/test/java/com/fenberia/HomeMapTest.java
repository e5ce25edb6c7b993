/*
 * Exercises the home map screen's typed and spoken search, map-type dialog, map tap, street-view
 * hand-off and panorama tracking. Before each test it adds the Eiffel Tower to the test geocoder
 * and opens the screen through the launcher, so searching that name resolves to one known point.
 * The shared assertion checks that one marker, the camera target and zoom, and the activity's
 * selectedLocation all agree.
 */
package com.fenberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportStreetViewPanoramaFragment;
import com.google.android.gms.maps.model.LatLng;
import com.livestreetview.livemap.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeMapTest extends AppTest {
    Activity_HomeMap home;
    GoogleMap map;
    EditText field;

    @Before
    public void openHomeMap() {
        // Added before the screen opens, so lookups made during startup already see the place.
        KnownPlaces.add("Eiffel Tower", 48.8584, 2.2945, "Paris");
        home = open(Activity_HomeMap.class, R.id.bt_home_map).get();
        map = mapOf(home);
        field = home.findViewById(R.id.place_search);
    }

    private void assertOneMarkerAndCamera(LatLng point, float zoom) {
        assertEquals(1, map.getMarkers().size());
        assertEquals(point, map.getMarkers().get(0).getPosition());
        assertEquals(point, map.getCamera().target);
        // A delta of 0 requires the exact zoom, such as 17 after a search or 13 after a tap.
        assertEquals(zoom, map.getCamera().zoom, 0);
        assertEquals(point, home.selectedLocation);
    }

    @Test
    public void typedPlaceIsSearchedByButtonAndDoneKey() {
        LatLng tower = new LatLng(48.8584, 2.2945);
        field.setText("Eiffel Tower");
        home.findViewById(R.id.ivsearch).performClick();
        assertOneMarkerAndCamera(tower, 17);

        // Clearing the map first proves that the done key adds its own marker, not that the
        // button's marker is still there.
        map.clear();
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertOneMarkerAndCamera(tower, 17);
    }

    @Test
    public void emptyFieldShowsErrorAndUnknownPlaceKeepsEarlierPoint() {
        // An empty query sets an error on the field, while an unknown place instead shows a toast.
        field.setText("");
        home.findViewById(R.id.ivsearch).performClick();
        assertEquals("Enter any location to search.", field.getError().toString());

        // A failed search leaves selectedLocation as it was and adds no marker.
        LatLng earlier = home.selectedLocation;
        field.setText("Atlantis");
        home.findViewById(R.id.ivsearch).performClick();
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
        assertEquals(earlier, home.selectedLocation);
        assertEquals(0, map.getMarkers().size());
    }

    @Test
    public void voiceResultIsSearchedAndCancelIgnored() {
        // The voice button asks for speech recognition through startActivityForResult, so the test
        // answers it with receiveResult.
        home.findViewById(R.id.ivvoicesearch).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

        Intent said = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("Eiffel Tower", "Eiffel")));
        // A cancelled result is ignored even though it carries matches, so the field stays empty.
        shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, said);
        assertEquals("", field.getText().toString());

        // An OK result puts the first match into the field and searches it.
        shadowOf(home).receiveResult(asked, Activity.RESULT_OK, said);
        assertEquals("Eiffel Tower", field.getText().toString());
        assertOneMarkerAndCamera(new LatLng(48.8584, 2.2945), 17);
    }

    @Test
    public void mapTypeDialogMarksCurrentTypeAndSetsChosenOne() {
        int primary = home.getResources().getColor(R.color.colorPrimary);
        int[] rows = {R.id.rl_normal, R.id.rl_satellite, R.id.rl_terrain, R.id.rl_hybrid};
        int[] labels = {R.id.tv_normal, R.id.tv_satellite, R.id.tv_terrain, R.id.tv_hybrid};
        // Map types 1 to 4 are GoogleMap's normal, satellite, terrain and hybrid, so type − 1
        // indexes rows and labels. Each pass also checks that the type chosen in the previous pass
        // is the one marked.
        for (int type = 1; type <= 4; type++) {
            home.findViewById(R.id.ivMapChange).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 4; i++) {
                int colour = ((TextView) dialog.findViewById(labels[i])).getCurrentTextColor();
                // Only the label of the current type has the primary colour. Example: after
                // satellite (2) is chosen, only index 1, tv_satellite, matches.
                assertEquals(i == map.getMapType() - 1, colour == primary);
            }
            dialog.findViewById(rows[type - 1]).performClick();
            assertEquals(type, map.getMapType());
            // Choosing a row must also close the dialog.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void tappedPointOpensStreetViewOrAsksForMapsApp() {
        LatLng tapped = new LatLng(40.5, -74.25);
        // A tap places the marker at zoom 13, not the 17 used by search.
        map.click(tapped);
        assertOneMarkerAndCamera(tapped, 13);

        home.findViewById(R.id.ivStreetView).performClick();
        Intent street = shadowOf(home).getNextStartedActivity();
        // The point is handed to the Maps app as a google.streetview URI; the doubles print as
        // 40.5 and -74.25.
        assertEquals("google.streetview:cbll=40.5,-74.25", street.getDataString());
        assertEquals("com.google.android.apps.maps", street.getPackage());

        // With activity checking on, an intent that no installed activity resolves fails to start,
        // and the screen falls back to the toast.
        shadowOf(app).checkActivities(true);
        home.findViewById(R.id.ivStreetView).performClick();
        assertEquals("Install google map app to show", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void panoramaMoveSelectsFoundPlace() {
        LatLng moved = new LatLng(51.5, -0.12);
        ((SupportStreetViewPanoramaFragment) home.getSupportFragmentManager().findFragmentById(R.id.street_view_panorama))
                .getStreetViewPanoramaAsync(panorama -> panorama.setPosition(moved));
        // Moving the panorama selects its position with a marker and the camera at zoom 13.
        idle();
        assertOneMarkerAndCamera(moved, 13);
        // No known place sits at that point, so the marker has no title.
        assertNull(map.getMarkers().get(0).getTitle());
    }
}
