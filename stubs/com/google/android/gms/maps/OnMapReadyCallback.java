// Stand-in for the Google Maps SDK (a renderer that needs the Play services app): see README.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
