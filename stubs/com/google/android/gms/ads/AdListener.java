// Stand-in for the ads library's ad listener (no ad network here).
package com.google.android.gms.ads;

public class AdListener {

    public void a_() {
    }

    /** The ad was closed. */
    public void b() {
    }
}
