// Stand-in for the map library's polyline options: keeps the points, colour, width and geodesic flag.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class i {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float width = 10f;
    private boolean geodesic;

    /** Adds a point to the end of the line. */
    public i a(LatLng point) {
        points.add(point);
        return this;
    }

    public i a(int color) {
        this.color = color;
        return this;
    }

    public i a(float width) {
        this.width = width;
        return this;
    }

    public i a(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }
}
