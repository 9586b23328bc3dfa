/* Stand-in for the Google Maps Android API (a renderer that no served package offers): it keeps
 * what the app gives it and draws nothing. Only the members that the app calls. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move: the position that the camera is sent to. */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
