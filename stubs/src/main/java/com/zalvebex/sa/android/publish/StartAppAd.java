// Stand-in for the StartApp SDK: loadAd makes the ad ready (told on the main looper) once the SDK
// is initialised; showAd tells the display listener displayed, then hidden.
package com.zalvebex.sa.android.publish;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd implements Ad {
    private boolean ready;

    public StartAppAd(Activity activity) {
    }

    public boolean loadAd(final AdEventListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = StartAppSDK.appId != null;
                if (ready) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
        return true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!ready) {
            return false;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.adDisplayed(StartAppAd.this);
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
