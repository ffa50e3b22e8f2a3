/*
 * Adapts the AdColony video SDK to NetworkWrapper for plain and rewarded videos. loadAd reads the
 * zone, app id and zone list from the parameters, configures the SDK once per process, registers
 * this adapter for availability events, and builds a video or V4VC ad for its zone. onAdLoaded
 * fires right away if that ad is ready, or later from an availability event for the same zone.
 * After displayAd, the attempt-finished callback reports the outcome and drops the ad. The static
 * flag and the single rewarded listener are shared by every instance.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ac.AdColony;
import com.zalvebex.ac.AdColonyAd;
import com.zalvebex.ac.AdColonyAdAvailabilityListener;
import com.zalvebex.ac.AdColonyAdListener;
import com.zalvebex.ac.AdColonyV4VCAd;
import com.zalvebex.ac.AdColonyV4VCListener;
import com.zalvebex.ac.AdColonyV4VCReward;
import com.zalvebex.ac.AdColonyVideoAd;
import com.zalvebex.ads.model.AdapterLoadError;

import java.util.HashMap;

/**
 * {@link NetworkWrapper} for Fuse and AdColony.
 * <p>
 * This wrapper can:
 * <ul>
 * <li> display videos
 * <li> display rewarded videos
 * </ul>
 */
public class AdColonyAdAdapter extends NetworkWrapper implements AdColonyAdListener, AdColonyAdAvailabilityListener, AdColonyV4VCListener {
    public static final String name = "AdColony";
    private static final String TAG = "AdColonyAdAdapter";
    /**
     * Shared by all instances; only the first loadAd that passes the parameter check sets it,
     * inside the class lock.
     */
    private static boolean initialized = false;
    /**
     * The one instance registered for V4VC rewards; the shown code never clears it.
     */
    private static AdColonyAdAdapter rewardedInstance;
    private String adColonyZone;
    private AdColonyAd ad;
    private boolean isRewarded;
    private boolean availabilityListenerAdded;

    @Override
    public void init() {
        // This only registers when the SDK is already configured; otherwise this adapter's first
        // loadAd registers the listener.
        if (initialized) {
            AdColony.addAdAvailabilityListener(this);
            availabilityListenerAdded = true;
        }
    }

    @Override
    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> parameters) {
        isRewarded = Boolean.parseBoolean(parameters.get("isRewarded"));
        adColonyZone = parameters.get("adcolony_zone_id");

        String appId = parameters.get("adcolony_app_id");
        String zoneIds = parameters.get("adcolony_zone_ids");

        // All three values are required; if any is missing, the load fails before the SDK is
        // touched.
        if ((adColonyZone == null) || (appId == null) || (zoneIds == null)) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }

        // Serializes the configure-once check so two adapters loading at the same time cannot both
        // configure the SDK.
        synchronized (getClass()) {
            if (!initialized) {
                initialized = true;
                // The zone list is comma-separated, so "z1,z2" registers two zones.
                AdColony.configure(activity, "store:google", appId, zoneIds.split(","));
                AdColony.addAdAvailabilityListener(this);
                availabilityListenerAdded = true;

            } else {
                // Later loads skip configuration and only resume the SDK with the current
                // activity.
                AdColony.resume(activity);
                if (!availabilityListenerAdded) {
                    availabilityListenerAdded = true;
                    AdColony.addAdAvailabilityListener(this);
                }
            }
        }

        // Only one adapter instance may receive rewarded (V4VC) callbacks
        if (isRewarded) {
            // The first rewarded adapter claims the V4VC listener. A different rewarded instance
            // then fails with PROVIDER_UNDEFINED, while the owner can reload.
            if (rewardedInstance == null){
                rewardedInstance = this;
                AdColony.addV4VCListener(this);
            } else if (rewardedInstance != this) {
                onAdFailedToLoad(AdapterLoadError.PROVIDER_UNDEFINED);
                return;
            }
        }

        // An existing ad is reused across loads until its attempt finishes.
        if (ad == null) {
            if (isRewarded) {
                ad = new AdColonyV4VCAd(adColonyZone).withListener(this);
            } else {
                ad = new AdColonyVideoAd(adColonyZone).withListener(this);
            }
        }

        // If the ad is not ready yet, loading is reported later by onAdColonyAdAvailabilityChange.
        if (isAdAvailable()) {
            onAdLoaded();
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAdAvailable() {
        boolean available = false;

        if (ad != null) {
            if (isRewarded) {
                available = ((AdColonyV4VCAd) ad).isReady();
            } else {
                available = ((AdColonyVideoAd) ad).isReady();
            }
        }

        return available;
    }

    @Override
    public void displayAd() {
        // Reports a display failure instead of calling show on an ad that is not ready.
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
            return;
        }

        if (isRewarded) {
            ((AdColonyV4VCAd) ad).show();
        } else {
            ((AdColonyVideoAd) ad).show();
        }
    }

    // region AdColonyAdListener

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        // shown() picks completed or skipped. Either way, closed follows.
        if (ad.shown()) {
            onAdCompleted();
        } else {
            onAdSkipped();
        }

        onAdClosed();

        // Clearing the ad makes the next loadAd build a fresh one.
        this.ad = null;
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        onAdDisplayed();
    }

    // endregion

    // region AdColonyAdAvailabilityListener

    @Override
    public void onAdColonyAdAvailabilityChange(boolean isAvailable, String zone) {
        if (isAvailable) {
            log("Available ad in zone: " + zone);
        } else {
            log("Ad no longer available in zone: " + zone);
        }

        // Availability events arrive for every zone, but only this adapter's zone reports a load.
        if (isAvailable && zone.equals(adColonyZone)) onAdLoaded();
    }

    // endregion

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
        // A reward is reported only when the SDK marks it successful.
        if (adColonyV4VCReward.success()) {
            onRewardedVideoCompleted();
        }
    }
}
