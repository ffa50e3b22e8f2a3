// Stand-in for the Millennial Media SDK: initialize must come before any ad is fetched.
package com.zalvebex.m1.android;

import android.content.Context;

public class MMSDK {
    static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
