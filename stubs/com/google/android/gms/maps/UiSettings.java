// Stand-in for the Google Maps SDK (a renderer that needs the Play services app): see README.
package com.google.android.gms.maps;

/** The map's on-screen controls; the stand-in draws none, so it only keeps the switches. */
public final class UiSettings {
    private boolean zoomControlsEnabled;
    private boolean myLocationButtonEnabled = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
