// Stand-in for the Applifier Impact SDK: creating it fetches campaigns (told to the listener on
// the main looper); showImpact opens the impact, plays the video and closes it, then fetches the
// next campaigns.
package com.zalvebex.a1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ApplifierImpact {
    private final IApplifierImpactListener listener;
    private Activity activity;
    private boolean campaignsAvailable;

    public ApplifierImpact(Activity activity, String applifierId, IApplifierImpactListener listener) {
        this.activity = activity;
        this.listener = listener;
        final boolean validId = applifierId != null && applifierId.length() > 0;
        post(new Runnable() {
            @Override
            public void run() {
                campaignsAvailable = validId;
                if (validId) {
                    ApplifierImpact.this.listener.onCampaignsAvailable();
                } else {
                    ApplifierImpact.this.listener.onCampaignsFetchFailed();
                }
            }
        });
    }

    public boolean canShowImpact() {
        return campaignsAvailable && activity != null;
    }

    public void changeActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean showImpact(HashMap<String, Object> options) {
        if (!canShowImpact()) {
            return false;
        }
        campaignsAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onImpactOpen();
                listener.onVideoStarted();
                listener.onVideoCompleted("reward", false);
                listener.onImpactClose();
                post(new Runnable() {
                    @Override
                    public void run() {
                        campaignsAvailable = true;
                        listener.onCampaignsAvailable();
                    }
                });
            }
        });
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
