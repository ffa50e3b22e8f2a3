/*
 * Adapts the Supersonic mediation SDK to the NetworkWrapper contract, serving either interstitials
 * or rewarded video depending on the "isRewarded" parameter. init takes the shared SDK instance,
 * registers this object as listener and starts the chosen ad type once per process, guarded by
 * static flags under a class lock. loadAd then records the placement and activity and either
 * requests an interstitial or reports a cached rewarded availability, and displayAd shows the ad
 * for that placement. SDK callbacks become the wrapper's onAd* events, mostly posted to the main
 * thread, and clear isShowing when an ad ends or fails. init must run first, since mSupersonic and
 * handler are only set there.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.zalvebex.ss.mediationsdk.logger.SupersonicError;
import com.zalvebex.ss.mediationsdk.model.Placement;
import com.zalvebex.ss.mediationsdk.sdk.InterstitialListener;
import com.zalvebex.ss.mediationsdk.sdk.RewardedVideoListener;
import com.zalvebex.ss.mediationsdk.sdk.Supersonic;
import com.zalvebex.ss.mediationsdk.sdk.SupersonicFactory;

import java.util.HashMap;

public class SupersonicAdAdapter extends NetworkWrapper implements RewardedVideoListener, InterstitialListener {
	
	public static final String name = "Supersonic";
	
	private static final String TAG = "SupersonicAdAdapter";

    /**
     * Static, so shared by every instance: only the first instance to initialize a type registers
     * itself as that type's listener, and later init calls for the same type skip both steps.
     */
    private static boolean initialized = false;
    private static boolean rewardedInitialized = false;
	private boolean isShowing;
	private boolean isRewarded;
    private Supersonic mSupersonic;
    private Activity lastActivity;
    /**
     * Set by onVideoAvailabilityChanged, cleared on close, and refreshed lazily by isAdAvailable
     * when false.
     */
    private boolean cachedIsRewardedVideoAvailable;
    private String placementName;
	private Handler handler;

	@Override
    public void init(@NonNull Activity activity, @NonNull HashMap<String, String> params) {
        // Main-looper handler, so posted callbacks reach the wrapper on the UI thread whatever
        // thread the SDK calls from.
        handler = new Handler(Looper.getMainLooper());
        mSupersonic = SupersonicFactory.getInstance();
		lastActivity = activity;
        // parseBoolean gives false for a missing value or anything but "true" (any case), so an
        // absent flag means interstitial.
        isRewarded = Boolean.parseBoolean(params.get("isRewarded"));
        String userId = params.get("supersonic_user_id");
        String appKey = params.get("supersonic_app_key");
        // handler and mSupersonic are already assigned before this early return, so later calls on
        // this instance still find them set.
        if (userId == null || appKey == null) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }
        // Locking the Class object makes the check-and-set of the static flags atomic across
        // instances.
        synchronized (getClass()) {
            if (isRewarded && !rewardedInitialized) {
                rewardedInitialized = true;
                mSupersonic.setRewardedVideoListener(this);
                mSupersonic.initRewardedVideo(activity,appKey,userId);
            }
            else if (!isRewarded && !initialized) {
                initialized = true;
                mSupersonic.setInterstitialListener(this);
                mSupersonic.initInterstitial(activity,appKey,userId);
            }
        }
    }

    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> params) {
        // Re-read on every load, so one instance can switch ad type; isAdAvailable then depends on
        // the matching static flag.
        isRewarded = Boolean.parseBoolean(params.get("isRewarded"));

        placementName = params.get("supersonic_placement_name");

        // A load during a show is ignored, though placementName has already been overwritten.
        if (isShowing) return;
        if (placementName == null) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }

        // A new activity is passed to the SDK via onResume and remembered for
        // resumedAfterAdDisplay.
        if (lastActivity != activity) {
            lastActivity = activity;
            mSupersonic.onResume(activity);
        }
        if (isRewarded) {
            // No explicit rewarded request: if nothing is cached, onAdLoaded arrives later from
            // onVideoAvailabilityChanged.
            if (cachedIsRewardedVideoAvailable) onAdLoaded();
        } else {
            mSupersonic.loadInterstitial();
        }
    }

    @Override
    public void resumedAfterAdDisplay() {
		mSupersonic.onResume(lastActivity); //resume with the last used activity
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;
        // Returns false when no instance has initialized the current type.
        if (isRewarded && rewardedInitialized) {
            available = cachedIsRewardedVideoAvailable;
            //if we don't have a cached value, then check now
            if (!available) {
                available = cachedIsRewardedVideoAvailable = mSupersonic.isRewardedVideoAvailable();
            }
        }
        else if (!isRewarded && initialized) {
            available = mSupersonic.isInterstitialReady();
        }
        return available;
    }

    @Override
    public void displayAd() {
        // This failure is reported synchronously on the caller's thread, unlike SDK show failures,
        // which are posted.
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
            return;
        }
        // Set before showing so loadAd returns early meanwhile; the close and show-fail callbacks
        // clear it.
        isShowing = true;
        if (isRewarded) {
            mSupersonic.showRewardedVideo(placementName);
        }
        else {
            mSupersonic.showInterstitial(placementName);
        }
    }

    //----- InterstitialListener callbacks -----

    @Override
    public void onInterstitialInitSuccess() {
        //do nothing
    }

    @Override
    public void onInterstitialInitFailed(SupersonicError se) {
        //do nothing
    }

    @Override
    public void onInterstitialReady() {
        onAdLoaded();
    }

    @Override
    public void onInterstitialLoadFailed(SupersonicError se) {
        // Codes not listed here are reported as undefined.
        switch (se.getErrorCode()) {
            case 501:
            case 505:
            case 506:
                onAdFailedToLoad(AdapterLoadError.INVALID_PARAMETERS);
                break;
            case 508:
            case 510:
            case 520:
                onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                break;
            case 509:
            case 524:
                onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
                break;
            default:
                onAdFailedToLoad(AdapterLoadError.PROVIDER_UNDEFINED);
                break;
        }
    }

    @Override
    public void onInterstitialOpen() {
        //does not report
    }

    @Override
    public void onInterstitialClick() {
        onAdClicked();
    }

    @Override
    public void onInterstitialShowFailed(SupersonicError se) {
        // Cleared on the callback thread right away; only the failure event is posted.
        isShowing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAdFailedToDisplay();
            }
        });
    }

    @Override
    public void onInterstitialShowSuccess() {
        onAdDisplayed();
    }

    @Override
    public void onInterstitialClose() {
        isShowing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Both run in one runnable, so completion always precedes close.
                onAdCompleted();
                onAdClosed();
            }
        });
    }

    //----- RewardedVideoListener callbacks -----

    @Override
    public void onRewardedVideoInitSuccess() {
        //do nothing
    }

    @Override
    public void onRewardedVideoInitFail(SupersonicError se) {
        //do nothing
    }

    @Override
    public void onRewardedVideoShowFail(SupersonicError se) {
        isShowing = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAdFailedToDisplay();
            }
        });
    }

    @Override
    public void onRewardedVideoAdOpened() {
        //does not report
    }

    @Override
    public void onRewardedVideoAdClosed() {
        isShowing = false;
        // Reset so the next isAdAvailable asks the SDK instead of reusing the true that preceded
        // this show.
        cachedIsRewardedVideoAvailable = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAdClosed();
            }
        });
    }

    @Override
    public void onVideoAvailabilityChanged(boolean available) {
        cachedIsRewardedVideoAvailable = available;
        // An unavailable report only updates the cache; no failure event is raised.
        if (available) {
            onAdLoaded();
        }
    }

    @Override
    public void onVideoStart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAdDisplayed();
            }
        });
    }

    @Override
    public void onVideoEnd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onAdCompleted();
            }
        });
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted separately from onVideoEnd, so reward and completion are distinct events.
                onRewardedVideoCompleted();
            }
        });
    }
}
