// Stand-in for the map library's camera update factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class b {

    private b() {
    }

    /** Moves to the given camera position. */
    public static a a(CameraPosition position) {
        return new a(position);
    }

    /** Moves to the given target and zoom, with no tilt or bearing. */
    public static a a(LatLng target, float zoom) {
        return new a(new CameraPosition(target, zoom, 0f, 0f));
    }
}
