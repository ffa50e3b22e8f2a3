/*
 * Serves either rewarded video or interstitial ads from a shared SDK singleton, choosing the type
 * from the isRewarded parameter on each loadAd call. loadAd reads credentials from the parameter
 * map and initializes each ad type once per process through static flags held under the class
 * lock. It then either reports the cached rewarded availability or requests an interstitial. SDK
 * callbacks update the isShowing and availability state and forward events to the wrapper, posting
 * show, close and video events to the main thread. init must run before loadAd, because the
 * handler and SDK instance are created there.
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
	 * Static, so the one-time initialization for each ad type is shared by every adapter instance;
	 * it is set before the init call, so a failed init is never retried.
	 */
	private static boolean initialized = false;
	private static boolean rewardedInitialized = false;
	private Handler handler;
	private Supersonic mSupersonic;
	/**
	 * Holds the last availability from onVideoAvailabilityChanged so loadAd can report loaded at
	 * once; it is cleared when a rewarded video closes.
	 */
	private boolean cachedIsRewardedVideoAvailable;
	private Activity lastActivity;
	private boolean isRewarded;
	private String placementName;
	/**
	 * True from displayAd until a show-failure or close callback; while it is set, loadAd returns
	 * right after the initialization block.
	 */
	private boolean isShowing;

	@Override
	public void init() {
		handler = new Handler(Looper.getMainLooper());
		mSupersonic = SupersonicFactory.getInstance();
	}

	@Override
	public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> paramMap) {
		isRewarded = Boolean.parseBoolean(paramMap.get("isRewarded"));
		String userId = paramMap.get("supersonic_user_id");
		String appKey = paramMap.get("supersonic_app_key");
		placementName = paramMap.get("supersonic_placement_name");

		// A missing credential fails the load before the SDK is touched.
		if (userId == null || appKey == null || placementName == null) {
			onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
			return;
		}
		// Locks on the class object because the guarded flags are static and shared across
		// instances.
		synchronized (this.getClass()) {
			// Only the first load of each ad type sets this instance as the listener and
			// initializes; later loads of that type skip the block.
			if (isRewarded && !rewardedInitialized) {
				rewardedInitialized = true;
				mSupersonic.setRewardedVideoListener(this);
				mSupersonic.initRewardedVideo(activity, appKey, userId);
			} else if (!isRewarded && !initialized) {
				initialized = true;
				mSupersonic.setInterstitialListener(this);
				mSupersonic.initInterstitial(activity, appKey, userId);
			}
		}
		if (isShowing) {
			return;
		}
		// onResume is sent only when the activity changes; a second load with the same activity
		// does not resume again.
		if (lastActivity != activity) {
			lastActivity = activity;
			mSupersonic.onResume(activity);
		}
		if (isRewarded) {
			// When nothing is cached, loaded is reported later by
			// onVideoAvailabilityChanged(true).
			if (cachedIsRewardedVideoAvailable) {
				onAdLoaded();
			}
		} else {
			mSupersonic.loadInterstitial();
		}
	}

	@Override
	public void resumedAfterAdDisplay() {
		mSupersonic.onResume(lastActivity);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isAdAvailable() {
		boolean result = false;
		if (isRewarded && rewardedInitialized) {
			// When the cache is false this queries the SDK and stores the answer, so a true result
			// persists until the video closes.
			result = cachedIsRewardedVideoAvailable || (cachedIsRewardedVideoAvailable = mSupersonic.isRewardedVideoAvailable());
		} else if (!isRewarded && initialized) {
			result = mSupersonic.isInterstitialReady();
		}
		return result;
	}

	@Override
	public void displayAd() {
		// Going through isAdAvailable makes display fail for an ad type that was never
		// initialized.
		if (!isAdAvailable()) {
			onAdFailedToDisplay();
			return;
		}
		isShowing = true;
		if (isRewarded) {
			mSupersonic.showRewardedVideo(placementName);
		} else {
			mSupersonic.showInterstitial(placementName);
		}
	}

	@Override
	public void onInterstitialInitSuccess() {
	}

	@Override
	public void onInterstitialInitFailed(SupersonicError supersonicError) {
	}

	@Override
	public void onInterstitialReady() {
		onAdLoaded();
	}

	@Override
	public void onInterstitialLoadFailed(SupersonicError supersonicError) {
		// Error codes not listed here are reported as undefined.
		switch (supersonicError.getErrorCode()) {
			// Groups SDK error codes into three adapter categories; for example, 509 or 524
			// becomes no fill.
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
	public void onInterstitialClick() {
		onAdClicked();
	}

	@Override
	public void onInterstitialShowFailed(SupersonicError supersonicError) {
		isShowing = false;
		// Show, close and video events are posted to the main-thread handler, while ready and
		// click events are forwarded on the calling thread.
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
				// Interstitial close reports completion and then close, whereas rewarded
				// completion comes separately from onVideoEnd.
				onAdCompleted();
				onAdClosed();
			}
		});
	}

	@Override
	public void onInterstitialOpen() {
	}

	@Override
	public void onRewardedVideoInitSuccess() {
	}

	@Override
	public void onRewardedVideoInitFail(SupersonicError supersonicError) {
	}

	@Override
	public void onRewardedVideoShowFail(SupersonicError supersonicError) {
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
	}

	@Override
	public void onRewardedVideoAdClosed() {
		isShowing = false;
		// Cleared so the next isAdAvailable asks the SDK again instead of reusing a video that was
		// already shown.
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
		if (available) {
			// Loaded is reported every time availability turns true, even when no loadAd is
			// pending.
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
				// The reward arrives separately from onVideoEnd; each one is posted in the order
				// the SDK delivers it.
				onRewardedVideoCompleted();
			}
		});
	}
}
