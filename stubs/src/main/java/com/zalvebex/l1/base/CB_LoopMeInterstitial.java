// Stand-in for the LoopMe SDK: an interstitial of one app key. load makes it ready once the SDK
// is initialised; show tells the listeners shown, then hidden. Events come on the main looper.
package com.zalvebex.l1.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvebex.l1.CB_LifecycleListener;
import com.zalvebex.l1.CB_LoopMe;

import java.util.ArrayList;
import java.util.List;

/**
 * An initialised SDK with a non-empty key always loads here, with no network request, unlike the
 * real SDK, which fetches from its server and can find no ad; shown and hidden come together.
 */
public class CB_LoopMeInterstitial {
    private final Activity activity;
    private final String appKey;
    private final List<CB_LifecycleListener> listeners = new ArrayList<CB_LifecycleListener>();
    private boolean ready;

    public CB_LoopMeInterstitial(Activity activity, String appKey) {
        this.activity = activity;
        this.appKey = appKey;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppKey() {
        return appKey;
    }

    public void addListener(CB_LifecycleListener listener) {
        listeners.add(listener);
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                ready = CB_LoopMe.isInitialized() && appKey != null && appKey.length() > 0;
                for (CB_LifecycleListener listener : listeners) {
                    if (ready) listener.onLoadSuccessfull(); else listener.onLoadFail();
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                for (CB_LifecycleListener listener : listeners) {
                    listener.onAdsShow();
                    listener.onAdsHide();
                }
            }
        });
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
