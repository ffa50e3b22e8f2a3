package com.zalvebex.ads;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * Tells whether the activity is currently shown in portrait.
 */
public class OrientationProvider {
    private final Activity activity;

    public OrientationProvider(Activity activity) {
        this.activity = activity;
    }

    public boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
