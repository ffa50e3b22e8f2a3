/*
 * Connects a mediation NetworkWrapper to the Unity Ads SDK and turns SDK callbacks into the
 * wrapper's ad events. init reads the app id, placement id and reward flag from the configuration,
 * then starts the SDK. loadAd maps the placement's current state to a load result, and displayAd
 * shows the ad. The SDK reports back through the ready, start, finish and error callbacks. init
 * must run first, since placementId is set only there, and the static initialized flag means the
 * SDK is set up by the first init call across all instances.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;

import java.util.HashMap;

public class UnityAdsAdAdapter extends NetworkWrapper implements IUnityAdsListener {

	public final static String name = "UnityAds";

	/**
	 * Static and changed only under the class lock, so later instances skip SDK initialization and
	 * reuse the running SDK.
	 */
	private static boolean initialized = false;

	private Activity currentActivity;
	private boolean isRewarded;
	/**
	 * Count of ads started, reset by init and sent as the mediation ordinal before each show.
	 */
	private int adsShown;

	private String placementId;
	private String unityAdsAppId = null;

	@Override
	public String getName() {
		return name;
	}

	public void init(@NonNull Activity activity, @NonNull HashMap<String, String> configuration) {

		adsShown = 0;
		currentActivity = activity;
		String appId = configuration.get("applifier_id");

		if (appId != null && appId.length() > 0) {

			try {
				// A non-numeric id aborts init. A missing or empty id leaves unityAdsAppId
				// unchanged, null on a new instance, and init goes on.
				unityAdsAppId = Integer.toString(Integer.parseInt(appId));
			} catch (Exception e) {
				logError("Could not parse id: " + appId);
				return;
			}

		}

		placementId = configuration.get("applifier_zone_id");

        // Returning here skips SDK initialization and leaves isRewarded false.
        if (placementId == null || placementId.length() == 0) {

			logError("Could not parse zone id: " + placementId);

			return;

		}

		// parseBoolean gives false for null or any value other than "true", ignoring case.
		isRewarded =  Boolean.parseBoolean(configuration.get("isRewarded"));
		boolean testMode = false;
		boolean debugMode = false;

		synchronized (getClass()) {

			if (!initialized) {

				// Set before initialize so another thread waiting on the lock skips the block; it
				// stays true even if the SDK later reports an init error.
				initialized = true;

				String fuseMediationVersion = configuration.get("fuse_sdk_version");
				MediationMetaData metaData = new MediationMetaData(activity);
				metaData.setName("UpsightMediation");
				metaData.setVersion(fuseMediationVersion);
				metaData.commit();

				UnityAds.initialize(currentActivity, unityAdsAppId, this, testMode);
				UnityAds.setDebugMode(debugMode);

			}

		}

	}

	public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> configuration) {

		currentActivity = activity;
		// Registers this instance again so SDK callbacks reach it even if another instance set the
		// listener after it.
		UnityAds.setListener(this);

		UnityAds.PlacementState placementState = UnityAds.getPlacementState(placementId);

		switch (placementState) {

			case NOT_AVAILABLE: {

				log("Ad not available for placement " + placementId);
				onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
				break;

			}
			case DISABLED: {
				logError("Could not load disabled placement " + placementId);
				onAdFailedToLoad(AdapterLoadError.PROVIDER_LOAD_NOT_STARTED);
				break;

			}
			case NO_FILL: {
				log("No fill for placement " + placementId);
				onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
				break;

			}
			case READY:
				onAdLoaded();
				break;
            // WAITING reports nothing now; the outcome arrives later through onUnityAdsReady or
            // onUnityAdsError.
            case WAITING:

            default:

			break;



		}

	}

	public void displayAd() {

		if(!isAdAvailable()) {
			onAdFailedToDisplay();
			return;
		}

		MediationMetaData metaData = new MediationMetaData(currentActivity);
		// The ordinal is the number of ads started so far, such as 0 before the first show and 1
		// before the second.
		metaData.setOrdinal(adsShown);
		metaData.commit();

		UnityAds.setListener(this);
		UnityAds.show(currentActivity, placementId);
	}

	@Override
	public boolean isAdAvailable() {
		// initialized is shared, so this is true once any instance has started the SDK.
		return (initialized && UnityAds.isReady(placementId));
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

		switch (error) {

			case NOT_INITIALIZED:
			case INITIALIZE_FAILED:
			case INIT_SANITY_CHECK_FAIL:

				logError("Init error: " + message);
				onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
				break;

			case INVALID_ARGUMENT:

				logError("Invalid arguments: " + message);
				onAdFailedToLoad(AdapterLoadError.INVALID_PARAMETERS);
				break;

			case VIDEO_PLAYER_ERROR:
			case SHOW_ERROR:

				logError("Display error: " + message);
				onAdFailedToDisplay();
				break;

			case AD_BLOCKER_DETECTED:
			case FILE_IO_ERROR:
			case DEVICE_ID_ERROR:
			case INTERNAL_ERROR:

				logError("Error: " + message);
				onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
				break;

			default:

				logError("Unknown error: " + message);
				onAdFailedToLoad(AdapterLoadError.PROVIDER_UNDEFINED);
				break;

		}

	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {

		// A reward is granted only for COMPLETED when isRewarded is set; skips and errors give
		// none.
		switch (result) {

			case SKIPPED:
				onAdSkipped();
				break;

			case COMPLETED:
				onAdCompleted();
				if(isRewarded) {
					onRewardedVideoCompleted();
				}
				break;

			case ERROR:
			default:
				onAdFailedToDisplay();
				break;

		}

		// Runs for every finish state, including after onAdFailedToDisplay on ERROR.
		onAdClosed();

	}

	@Override
	public void onUnityAdsReady(String placementId) {
		// Readiness is reported per placement, so events for other placements are ignored.
		if (placementId.equals(this.placementId)) {
			onAdLoaded();
		}
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		// Counts starts, not completions, so a skipped ad still raises the next ordinal.
		adsShown++;
		onAdDisplayed();
	}

}
