// Stand-in for the map library's bitmap descriptor (a marker icon): keeps a drawable resource id.
package com.google.android.gms.maps.model;

public final class a {

    private final int resourceId;

    a(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
