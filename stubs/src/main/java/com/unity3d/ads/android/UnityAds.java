// Stand-in for the UnityAds SDK (first generation): init fetches the campaigns of a game id and
// tells the listener on the main looper; show plays the video, then hides, and the next campaigns
// are fetched.
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class UnityAds {
    static IUnityAdsListener listener;
    static Activity activity;
    static boolean campaignsReady;

    public static void init(Activity activity, final String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                campaignsReady = gameId != null && gameId.length() > 0;
                if (campaignsReady) {
                    UnityAds.listener.onFetchCompleted();
                } else {
                    UnityAds.listener.onFetchFailed();
                }
            }
        });
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }

    public static boolean canShow() {
        return campaignsReady && activity != null;
    }

    // Every zone plays the same campaigns here, so the zone changes nothing.
    public static void setZone(String zone) {
    }

    public static boolean show(HashMap<String, Object> options) {
        if (!canShow()) {
            return false;
        }
        campaignsReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onShow();
                listener.onVideoStarted();
                listener.onVideoCompleted("reward", false);
                listener.onHide();
                post(new Runnable() {
                    @Override
                    public void run() {
                        campaignsReady = true;
                        listener.onFetchCompleted();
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
