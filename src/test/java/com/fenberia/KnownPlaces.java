/*
 * A Robolectric shadow that replaces every Geocoder: forward lookups match a place by feature
 * name, ignoring case, and reverse lookups match exact latitude and longitude. Tests add places to
 * the static list, which AppTest clears before each test. Both lookups ignore maxResults and
 * return every match, or an empty list when nothing matches.
 */
package com.fenberia;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's Geocoder for the tests: it knows the places a test adds, by name and by position.
 * (Robolectric's own Geocoder answers only through the instance a test holds.)
 */
@Implements(Geocoder.class)
public class KnownPlaces {
    static final List<Address> places = new ArrayList<>();

    static Address add(String name, double latitude, double longitude, String locality) {
        Address place = new Address(Locale.US);
        place.setFeatureName(name);
        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setLocality(locality);
        places.add(place);
        return place;
    }

    @Implementation
    protected static boolean isPresent() {
        // Always reports a geocoder, so app code that checks isPresent goes on to use it.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            // Matching ignores case, so "eiffel tower" finds the place added as "Eiffel Tower".
            if (place.getFeatureName().equalsIgnoreCase(name)) {
                found.add(place);
            }
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address place : places) {
            // Compares the doubles exactly: a fix at 48.8584, 2.2945 matches the tower, but one at
            // 48.85841 does not.
            if (place.getLatitude() == latitude && place.getLongitude() == longitude) {
                found.add(place);
            }
        }
        return found;
    }
}
