// Stand-in for the map library's marker: the options it was added with; a() takes it off its map.
package com.google.android.gms.maps.model;

import java.util.List;

public final class e {

    private final List<e> owner;
    private final f options;

    /** Made by the map when a marker is added; owner is the map's marker list. */
    public e(List<e> owner, f options) {
        this.owner = owner;
        this.options = options;
    }

    /** Removes this marker from its map. */
    public void a() {
        owner.remove(this);
    }

    public f getOptions() {
        return options;
    }
}
