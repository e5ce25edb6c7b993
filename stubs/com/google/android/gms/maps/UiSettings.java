// Stand-in for the Google Maps SDK (a renderer that needs the Play services app): see README.
package com.google.android.gms.maps;

/** The map's on-screen controls; the stand-in draws none, so the switches change nothing. */
public final class UiSettings {

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
