/*
 * Returns fixed English texts for the no-network, permission-denied and permission-rationale
 * dialogs. Each call returns the same literal, so tests compare dialog text against these methods
 * rather than copying the strings.
 */
package com.fenberia;

/**
 * Texts of the dialogs that the map screens show when the network or a location permission is
 * missing.
 */
public class AppMessages {

    public static String noInternetMessage() {
        return "No internet connection. Please turn on Wi-Fi or mobile data and try again.";
    }

    public static String permissionDeniedMessage() {
        return "Location permission is denied. Please allow it in the app settings to see your location.";
    }

    public static String permissionRationaleMessage() {
        return "Location permission is needed to show your location and the streets around you.";
    }
}
