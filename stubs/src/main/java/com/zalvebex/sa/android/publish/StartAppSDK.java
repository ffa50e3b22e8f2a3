// Stand-in for the StartApp SDK: init records the account the ads are loaded for.
package com.zalvebex.sa.android.publish;

import android.app.Activity;

public class StartAppSDK {
    static String appId;

    public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
        StartAppSDK.appId = appId;
    }
}
