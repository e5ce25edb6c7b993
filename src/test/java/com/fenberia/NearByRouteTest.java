/*
 * Drives the near-by places and route finder screens and checks the map intents they start, since
 * no map is drawn. The first test registers a Maps activity that answers geo view intents, so the
 * near-by screen treats the app as installed. It then clicks every tile, and later removes that
 * activity to reach the install prompt. The second test puts two cities in KnownPlaces and checks
 * three refusals: an empty start, an unknown start and an empty destination. Only after those does
 * it expect a directions link built from the stored coordinates.
 */
package com.fenberia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.livestreetview.livemap.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

public class NearByRouteTest extends AppTest {

    @Test
    public void eachTileOpensMapsOnItsQueryOrAsksToInstall() throws Exception {
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(maps);
        // An implicit geo intent resolves only to an activity whose filter also carries
        // CATEGORY_DEFAULT, so the filter needs scheme, action and category together.
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addDataScheme("geo");
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(maps, geo);

        Activity_NearBy screen = open(Activity_NearBy.class, R.id.bt_near_by).get();
        // The tiles are taken as every child of the Airport tile's parent, so a tile placed in
        // another container would escape this loop.
        ViewGroup tiles = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ll_Airport).getParent());
        Set<String> queries = new HashSet<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            tiles.getChildAt(i).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the one
            // its own tile started; a tile that starts nothing gives null, and the next line then
            // fails.
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals("com.google.android.apps.maps", intent.getPackage());
            assertTrue(intent.getDataString().startsWith("geo:0,0?q="));
            queries.add(intent.getDataString());
        }
        // 42 distinct data strings mean no two tiles share a query, because a repeated query would
        // shrink the set.
        assertEquals(42, queries.size());
        screen.findViewById(R.id.ll_Pharmscy).performClick();
        // One tile checked by value: the query is the place name after geo:0,0?q=.
        assertEquals("geo:0,0?q=Pharmacy", shadowOf(screen).getNextStartedActivity().getDataString());

        // Once the Maps activity is gone, the screen's install check fails, so the zoo tile shows
        // a toast and starts nothing.
        shadowOf(app.getPackageManager()).removeActivity(maps);
        screen.findViewById(R.id.ll_zoo).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Please install google map application to get place.", ShadowToast.getTextOfLatestToast());

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void routeFinderOpensDirectionsOrPromptsForEachPoint() {
        // These entries supply the coordinates expected in the directions link below; Nowhere Land
        // is never added.
        KnownPlaces.add("Berlin", 52.52, 13.405, "Berlin");
        KnownPlaces.add("Hamburg", 53.55, 10.0, "Hamburg");
        Activity_RouteFinder screen = open(Activity_RouteFinder.class, R.id.bt_route_finder).get();
        EditText start = screen.findViewById(R.id.et_start);
        EditText destination = screen.findViewById(R.id.et_destination);
        View go = screen.findViewById(R.id.bt_go);

        go.performClick();
        assertEquals("Enter starting point", ShadowToast.getTextOfLatestToast());
        // A start name that KnownPlaces does not hold gets the same toast as an empty start, even
        // when the destination is valid.
        start.setText("Nowhere Land");
        destination.setText("Hamburg");
        go.performClick();
        assertEquals("Enter starting point", ShadowToast.getTextOfLatestToast());
        start.setText("Berlin");
        destination.setText("");
        go.performClick();
        assertEquals("Enter destination point", ShadowToast.getTextOfLatestToast());
        // Started intents queue up, so null here shows that none of the three refused clicks
        // started anything.
        assertNull(shadowOf(screen).getNextStartedActivity());

        destination.setText("Hamburg");
        go.performClick();
        Intent directions = shadowOf(screen).getNextStartedActivity();
        // saddr and daddr are the latitude,longitude pairs added above, and Hamburg's longitude
        // must appear as 10.0, not 10.
        assertEquals("http://maps.google.com/maps?f=d&saddr=52.52,13.405&daddr=53.55,10.0", directions.getDataString());
        // The directions intent names MapsActivity by class, not just the Maps package.
        assertEquals("com.google.android.maps.MapsActivity", directions.getComponent().getClassName());
    }
}
