// Stand-in for the Supersonic SDK: initRewardedVideo makes a video available; initInterstitial
// lets loadInterstitial make an interstitial ready. Each show tells its listener opened, shown
// (and for the video: started, ended, rewarded), then closed, and leaves the ad not ready; the next
// video is then made available. Every callback comes on the main looper and is dropped when no
// listener is set.
package com.zalvebex.ss.mediationsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvebex.ss.mediationsdk.logger.SupersonicError;
import com.zalvebex.ss.mediationsdk.model.Placement;

public class Supersonic {
    private InterstitialListener interstitialListener;
    private RewardedVideoListener rewardedVideoListener;
    private boolean interstitialInitialized;
    private boolean interstitialReady;
    private boolean rewardedVideoAvailable;

    Supersonic() {
    }

    public void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public void initInterstitial(Activity activity, String appKey, String userId) {
        // Any non-null app key and user id count as valid here, and the activity is ignored; the
        // real SDK checks the key with its servers before reporting success.
        interstitialInitialized = appKey != null && userId != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) return;
                if (interstitialInitialized) {
                    interstitialListener.onInterstitialInitSuccess();
                } else {
                    interstitialListener.onInterstitialInitFailed(new SupersonicError(501));
                }
            }
        });
    }

    public void loadInterstitial() {
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) return;
                if (!interstitialInitialized) {
                    interstitialListener.onInterstitialLoadFailed(new SupersonicError(508));
                    return;
                }
                // Readiness is set without fetching anything, unlike the real SDK, which downloads
                // an ad before it reports the interstitial ready.
                interstitialReady = true;
                interstitialListener.onInterstitialReady();
            }
        });
    }

    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    public void showInterstitial(String placementName) {
        final boolean ready = interstitialReady;
        interstitialReady = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener == null) return;
                if (!ready) {
                    interstitialListener.onInterstitialShowFailed(new SupersonicError(509));
                    return;
                }
                interstitialListener.onInterstitialOpen();
                interstitialListener.onInterstitialShowSuccess();
                interstitialListener.onInterstitialClose();
            }
        });
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        final boolean initialized = appKey != null && userId != null;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) return;
                if (!initialized) {
                    rewardedVideoListener.onRewardedVideoInitFail(new SupersonicError(501));
                    return;
                }
                rewardedVideoListener.onRewardedVideoInitSuccess();
                makeRewardedVideoAvailable();
            }
        });
    }

    public boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public void showRewardedVideo(String placementName) {
        final boolean available = rewardedVideoAvailable;
        rewardedVideoAvailable = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (rewardedVideoListener == null) return;
                if (!available) {
                    rewardedVideoListener.onRewardedVideoShowFail(new SupersonicError(509));
                    return;
                }
                rewardedVideoListener.onRewardedVideoAdOpened();
                rewardedVideoListener.onVideoStart();
                rewardedVideoListener.onVideoEnd();
                // The reward carries an empty Placement, and the placement name passed to show is
                // ignored; the real SDK reports the named placement with its reward name and
                // amount.
                rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
                rewardedVideoListener.onRewardedVideoAdClosed();
                post(new Runnable() {
                    @Override
                    public void run() {
                        makeRewardedVideoAvailable();
                    }
                });
            }
        });
    }

    private void makeRewardedVideoAvailable() {
        rewardedVideoAvailable = true;
        rewardedVideoListener.onVideoAvailabilityChanged(true);
    }

    // Nothing here pauses, so resuming changes nothing.
    public void onResume(Activity activity) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
