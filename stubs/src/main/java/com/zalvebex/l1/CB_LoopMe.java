// Stand-in for the LoopMe SDK: init records the activity the SDK works in.
package com.zalvebex.l1;

import android.app.Activity;

public class CB_LoopMe {
    static Activity activity;

    public static void init(Activity activity) {
        CB_LoopMe.activity = activity;
    }

    public static boolean isInitialized() {
        return activity != null;
    }
}
