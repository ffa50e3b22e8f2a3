// Stand-in for the AerServ SDK: built with preload, it posts PRELOAD_READY (AD_FAILED without a
// placement); show posts impression, completed and dismissed, and it is no longer ready.
package com.zalvebex.as;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class AerServInterstitial {
    private final AerServConfig config;
    private boolean ready;

    public AerServInterstitial(AerServConfig config) {
        this.config = config;
        if (config.preload) {
            if (config.placementId == null || config.placementId.length() == 0) {
                send(AerServEvent.AD_FAILED);
            } else {
                ready = true;
                send(AerServEvent.PRELOAD_READY);
            }
        }
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        send(AerServEvent.AD_IMPRESSION, AerServEvent.AD_COMPLETED, AerServEvent.AD_DISMISSED);
    }

    private void send(final AerServEvent... events) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (AerServEvent event : events) {
                    if (config.listener != null) config.listener.onAerServEvent(event, new ArrayList<Object>());
                }
            }
        });
    }
}
