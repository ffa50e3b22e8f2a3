// Stand-in for the Millennial Media SDK: an interstitial of one ad id (apid). fetch caches it and
// tells the listener on the main looper; display launches and closes its overlay.
package com.zalvebex.m1.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The Context is ignored and fetch makes no network request, so after initialize any non-empty
 * apid gets an ad, unlike the real SDK, which can find none.
 */
public class MMInterstitial implements MMAd {
    private String apid;
    private RequestListener listener;
    private boolean available;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
        this.apid = apid;
    }

    public void setListener(RequestListener listener) {
        this.listener = listener;
    }

    public void fetch() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!MMSDK.initialized || apid == null || apid.length() == 0) {
                    listener.requestFailed(MMInterstitial.this, new MMException("No ad for apid " + apid));
                    return;
                }
                listener.MMAdRequestIsCaching(MMInterstitial.this);
                available = true;
                listener.requestCompleted(MMInterstitial.this);
            }
        });
    }

    public boolean isAdAvailable() {
        return available;
    }

    public boolean display() {
        if (!available) {
            return false;
        }
        available = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.MMAdOverlayLaunched(MMInterstitial.this);
                listener.MMAdOverlayClosed(MMInterstitial.this);
            }
        });
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
