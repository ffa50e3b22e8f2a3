// Stand-in for the LoopMe SDK: an interstitial of one app key. load makes it ready when the key is
// set, else fails; show tells the listener shown, video end, then hidden. Events come on the main
// looper; a destroyed interstitial tells nothing.
package com.zalvebex.l1;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvebex.l1.common.LoopMeError;

/**
 * Loads without a network request: any non-empty app key succeeds on the main looper, whereas the
 * real SDK fetches an ad from its server and can find none; show plays nothing and tells shown,
 * video end and hidden together.
 */
public class LoopMeInterstitial {

    public interface Listener {
        void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLoadFail(LoopMeInterstitial interstitial, LoopMeError error);

        void onLoopMeInterstitialShow(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialHide(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialClicked(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialLeaveApp(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialExpired(LoopMeInterstitial interstitial);

        void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial);
    }

    private final String appKey;
    private Listener listener;
    private boolean ready;
    private boolean destroyed;

    private LoopMeInterstitial(String appKey) {
        this.appKey = appKey;
    }

    public static LoopMeInterstitial getInstance(String appKey, Activity activity) {
        return new LoopMeInterstitial(appKey);
    }

    public String getAppKey() {
        return appKey;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                if (appKey == null || appKey.length() == 0) {
                    listener.onLoopMeInterstitialLoadFail(LoopMeInterstitial.this, new LoopMeError());
                    return;
                }
                ready = true;
                listener.onLoopMeInterstitialLoadSuccess(LoopMeInterstitial.this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || destroyed) {
            return;
        }
        ready = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLoopMeInterstitialShow(LoopMeInterstitial.this);
                listener.onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial.this);
                listener.onLoopMeInterstitialHide(LoopMeInterstitial.this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
