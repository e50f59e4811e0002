// Stand-in for the map library's polyline: the options it was added with; a() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class h {

    private final List<h> owner;
    private final i options;

    /** Made by the map when a polyline is added; owner is the map's polyline list. */
    public h(List<h> owner, i options) {
        this.owner = owner;
        this.options = options;
    }

    /** Removes this polyline from its map. */
    public void a() {
        owner.remove(this);
    }

    public i getOptions() {
        return options;
    }
}
