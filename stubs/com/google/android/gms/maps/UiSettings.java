/* Stand-in for the Google Maps Android API (a renderer that no served package offers): it keeps
 * what the app gives it and draws nothing. Only the members that the app calls. */
package com.google.android.gms.maps;

/** The map's control switches, kept and shown by nothing. */
public class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean zoomGesturesEnabled;
    private boolean myLocationButtonEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
