// Stand-in for the map library's initializer: nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

public final class d {

    private d() {
    }

    /** Returns 0 (success). */
    public static int a(Context context) {
        return 0;
    }
}
