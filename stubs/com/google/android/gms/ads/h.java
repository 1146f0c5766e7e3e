// Stand-in for the ads library's start-up call (no ad network here).
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    /** Starts the ads library; the stand-in has nothing to start. */
    public static void a(Context context) {
    }
}
