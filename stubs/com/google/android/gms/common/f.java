// Stand-in for the play-services availability check: always answers "available".
package com.google.android.gms.common;

import android.content.Context;

public class f {

    /** Returns 0, meaning the services are available. */
    public static int a(Context context) {
        return 0;
    }
}
