// Stand-in for the map library's map-ready callback (OnMapReadyCallback).
package com.google.android.gms.maps;

public interface e {

    void a(c map);
}
