/*
 * Adapts the AdColony SDK to the NetworkWrapper contract. init configures the SDK once per
 * process, loadAd requests an interstitial for one zone, and displayAd shows it. The anonymous
 * listener turns SDK callbacks into the wrapper's loaded, failed, displayed and closed events. The
 * held ad is shared between that listener and displayAd: it is set when a request fills and
 * cleared on close. isRewarded comes from init and decides, at display time, whether this instance
 * receives reward callbacks.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.zalvebex.ads.model.AdapterLoadError;

import java.util.HashMap;

public class AdColonyAdAdapter extends NetworkWrapper implements AdColonyRewardListener {

	public static final String name = "AdColony";

	private static final String TAG = "AdColonyAdAdapter";
	private static AdColonyAdAdapter rewardedInstance;
	/**
	 * The filled interstitial; null until a request fills and again after it closes.
	 */
	private AdColonyInterstitial ad;
    private static boolean networkInitialized = false;
    public static boolean pluginAvailable = false;
    /**
     * Read by loadAd from the single "adcolony_zone_id" key, not from the comma-separated list
     * used at configure time.
     */
    private String adColonyZone;
    private boolean isRewarded;

    // Detect whether the AdColony SDK is present at runtime.
    static {
        try {
            Class.forName("com.adcolony.sdk.AdColony");
            pluginAvailable = true;
        } catch (ClassNotFoundException e) {
            pluginAvailable = false;
        }
    }

    public AdColonyAdAdapter() {
        super();
    }

	@Override
	public void init(@NonNull Activity activity, @NonNull HashMap<String, String> networkCredentials) {
        if (!pluginAvailable)
            return;
        // parseBoolean yields false for a missing key or any value other than "true" in any case.
        isRewarded = Boolean.parseBoolean(networkCredentials.get("isRewarded"));
        // The flag is static, so AdColony is configured once per process; later instances only
        // read isRewarded, and their app and zone ids are not used. Without a zone list nothing is
        // configured, and a later instance that has one configures it.
        String adColonyZones = networkCredentials.get("adcolony_zone_ids");
        if (!networkInitialized && adColonyZones != null) {
            networkInitialized = true;
            String adColonyAppId = networkCredentials.get("adcolony_app_id");
            AdColonyAppOptions appOptions = new AdColonyAppOptions();
             appOptions.setOriginStore("google");
            // "z1,z2" becomes the zones z1 and z2; spaces around commas are kept in the ids.
            AdColony.configure(activity, appOptions, adColonyAppId, adColonyZones.split(","));
        }
	}

	@Override
	public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> networkCredentials) {
        adColonyZone = networkCredentials.get("adcolony_zone_id");
        // With no zone the SDK is never asked and an adapter error is reported at once.
        if (adColonyZone == null) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }
        // An unexpired ad from an earlier fill is reported as loaded without a new request.
        if (isAdAvailable()) {
            onAdLoaded();
            return;
        }
        // The result arrives later through the listener; false means the request could not even
        // start.
        boolean isLoading = AdColony.requestInterstitial(adColonyZone, adColonyInterstitialListener);
        if (!isLoading)
            onAdFailedToLoad(AdapterLoadError.INVALID_PARAMETERS);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isAdAvailable() {
		// An expired ad counts as unavailable, so displayAd fails and the next loadAd requests a
		// fresh one.
		return ad != null && !ad.isExpired();
	}

	@Override
	public void displayAd() {
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
            return;
        }
        // Set just before showing, so the reward of this display reaches this instance.
        if (isRewarded)
            AdColony.setRewardListener(this);
        ad.show();
	}

    private AdColonyInterstitialListener adColonyInterstitialListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            // Stored before onAdLoaded so that code reacting to the event sees the ad as
            // available.
            ad = adColonyInterstitial;
            onAdLoaded();
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            // The shown ad is spent, so the next load requests a new one.
            AdColonyAdAdapter.this.ad = null;
            onAdClosed();
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            onAdDisplayed();
        }
    };

    @Override
    public void onReward(AdColonyReward adColonyReward) {
        // An unsuccessful reward, e.g. for a skipped video, produces no callback.
        if (adColonyReward.success()) {
            onRewardedVideoCompleted();
        }
    }
}
