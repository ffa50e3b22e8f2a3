// Stand-in for the AerServ SDK: the placement of an interstitial, its event listener and whether
// it preloads.
package com.zalvebex.as;

import android.content.Context;

public class AerServConfig {
    final String placementId;
    AerServEventListener listener;
    boolean preload;

    public AerServConfig(Context context, String placementId) {
        this.placementId = placementId;
    }

    public AerServConfig setEventListener(AerServEventListener listener) {
        this.listener = listener;
        return this;
    }

    public AerServConfig setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }
}
