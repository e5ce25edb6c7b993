// Stand-in for the Google Maps SDK (a renderer that needs the Play services app): see README.
package com.google.android.gms.maps.model;

/** A link from one panorama to a neighbouring one; the stand-in has no imagery, so none exist. */
public final class StreetViewPanoramaLink {
}
