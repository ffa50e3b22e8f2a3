/*
 * Bridges a LoopMe interstitial to the NetworkWrapper event methods. loadAd reads the ids from the
 * parameter map, reuses or rebuilds a single interstitial through the factory, and starts a load.
 * The listener callbacks then forward load, show, click, hide and video-end events to the wrapper.
 * The interstitial is shared state: a load failure or a hide destroys it and sets it to null, so
 * the next loadAd builds a new one. init must run before loadAd, because only init creates the
 * factory.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.zalvebex.l1.LoopMeInterstitial;
import com.zalvebex.l1.common.LoopMeError;

import java.util.HashMap;

public abstract class LoopMeAdAdapter extends NetworkWrapper implements LoopMeInterstitial.Listener {

    public static final String name = "LoopMe";
    public String getName() { return name; }

    /**
     * Picks the parameter key by device type; for example, is_tablet "true" reads the id stored
     * under "loopme_tablet_id".
     */
    public String getProviderId(boolean isTablet) { return (isTablet) ? "loopme_tablet_id" : "loopme_phone_id"; }

    private static final String TAG = "LoopMeAdAdapter";

    private boolean initialized = false;
    private LoopMeInterstitial interstitial;
    private Activity lastActivity;
    private LoopMeFactory factory;
    private String adId;
    private Activity activity;
    private boolean isRewarded;

    public void init() {

        factory = new LoopMeFactory();
    }

    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> parameters)
    {
        // parseBoolean gives false for null or any text other than "true" (case ignored), so a
        // missing key means phone and not rewarded.
        isRewarded = Boolean.parseBoolean(parameters.get("isRewarded"));
        boolean isTablet = Boolean.parseBoolean(parameters.get("is_tablet"));
        String id = parameters.get(getProviderId(isTablet));

        // A null activity or a missing or empty id keeps the value from the previous call.
        if(activity != null)
        {
            this.activity = activity;
        }
        if(id != null && id.length() > 0)
        {
            adId = id;
        }

        if (!initialized) {
            initialized = true;
        }

        // Recreate when there is no interstitial yet, the activity changed, or the ad id changed
        boolean mustCreateInterstitial = interstitial == null ||
                activity != lastActivity || !adId.equals(interstitial.getAppKey());

        // The activity check compares references, so only a different Activity object forces a
        // rebuild. The new instance gets this adapter as its listener so that its events reach the
        // callbacks below.
        if (mustCreateInterstitial) {
            interstitial = factory.createInterstitial(this.activity, adId);
            lastActivity = this.activity;
            interstitial.setListener(this);
        }
        interstitial.load();
    }

    @Override
    public void displayAd() {
        // Any case where the ad is not ready is reported through onAdFailedToDisplay rather than
        // ignored.
        if (isAdAvailable() && interstitial != null) {
            log("displayAd - Showing loopme ad");
            interstitial.show();
        } else {
            onAdFailedToDisplay();
            log("displayAd - loopme not ready");
        }
    }

    @Override
    public boolean isAdAvailable() {
        if(interstitial == null) return false;
        return interstitial.isReady();
    }

    public LoopMeInterstitial getInterstitial() {
        return interstitial;
    }

    @Override
    public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial) {

        log("Ad loaded");
        onAdLoaded();
    }

    @Override
    public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, LoopMeError loopMeError) {

        log("Ad load failed");

        // Every load failure is reported as no fill, whatever loopMeError holds.
        onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);

        // Clearing the field makes the next loadAd create a fresh instance instead of reusing the
        // failed one.
        if(interstitial != null)
        {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial) {

        log("Ad dispayed");
        onAdDisplayed();
    }

    @Override
    public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial) {

        log("Ad hidden");
        // Each hide reports both skipped and closed, even after the video reached its end.
        onAdSkipped();
        onAdClosed();

        if(interstitial != null)
        {
            interstitial.destroy();
            interstitial = null;
        }
    }

    @Override
    public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial) {

        log("Ad clicked");
        onAdClicked();
    }

    @Override
    public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial loopMeInterstitial) {

    }

    @Override
    public void onLoopMeInterstitialExpired(LoopMeInterstitial loopMeInterstitial) {

    }

    @Override
    public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial) {
        onAdCompleted();

        // The reward is reported only when the last loadAd passed isRewarded as "true".
        if(isRewarded)
        {
            log("Rewarded video completed");
            onRewardedVideoCompleted();
        }
    }

    /**
     * Wraps the SDK's static getInstance, keyed by app key and activity; loadAd compares getAppKey
     * on the result against the current id.
     */
    public static class LoopMeFactory {

        public LoopMeInterstitial createInterstitial(Activity activity, String appKey) {
            return LoopMeInterstitial.getInstance(appKey, activity);
        }
    }
}
