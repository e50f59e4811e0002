// Stand-in for the ads library's ad listener: a() is called when an ad is closed.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** The ad was closed. */
    public void a() {
    }
}
