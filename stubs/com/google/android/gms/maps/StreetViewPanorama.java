// Stand-in for the Google Maps SDK (a renderer that needs the Play services app): see README.
// It shows no imagery: a position set on it is reported to its change listener as a found place.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

public final class StreetViewPanorama {

    public interface OnStreetViewPanoramaChangeListener {
        void onStreetViewPanoramaChange(StreetViewPanoramaLocation location);
    }

    private OnStreetViewPanoramaChangeListener changeListener;
    private StreetViewPanoramaLocation location;

    StreetViewPanorama() {
    }

    public void setOnStreetViewPanoramaChangeListener(OnStreetViewPanoramaChangeListener listener) {
        changeListener = listener;
    }

    public void setPosition(LatLng position) {
        // The listener gets the exact point at once, with no links; the library searches nearby
        // imagery and may report a null location.
        location = new StreetViewPanoramaLocation(new StreetViewPanoramaLink[0], position);
        if (changeListener != null) {
            changeListener.onStreetViewPanoramaChange(location);
        }
    }

    public StreetViewPanoramaLocation getLocation() {
        return location;
    }

    // No imagery is drawn, so the display and gesture switches change nothing.
    public void setStreetNamesEnabled(boolean enabled) {
    }

    public void setUserNavigationEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setPanningGesturesEnabled(boolean enabled) {
    }
}
