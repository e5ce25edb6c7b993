// Stand-in for the Google Maps SDK (a renderer that needs the Play services app): see README.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Where a camera move points: a target and a zoom level. */
public final class CameraUpdate {
    /**
     * Readable here; the library's CameraUpdate exposes no target or zoom.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
