// Stand-in for the map library's UI settings object: its zoom-controls switch changes nothing here.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void a(boolean enabled) {
    }
}
