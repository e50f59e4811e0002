// Stand-in for the map library's bitmap descriptor factory.
package com.google.android.gms.maps.model;

public final class b {

    private b() {
    }

    /** Returns a descriptor for the given drawable resource. */
    public static a a(int resId) {
        return new a(resId);
    }
}
