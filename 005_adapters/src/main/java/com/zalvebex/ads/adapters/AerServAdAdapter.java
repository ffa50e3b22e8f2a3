/*
 * Wraps an AerServ interstitial as a network adapter. loadAd builds a preloading interstitial from
 * the placement id in the data map. SDK events are passed to the UI thread and turned into the
 * wrapper's callbacks. A loaded flag, set on preload-ready and cleared on show, gates displayAd.
 * Events are posted through the activity stored by loadAd, so loadAd must come first.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.zalvebex.as.AerServConfig;
import com.zalvebex.as.AerServEvent;
import com.zalvebex.as.AerServEventListener;
import com.zalvebex.as.AerServInterstitial;

import java.util.HashMap;
import java.util.List;

public class AerServAdAdapter
extends NetworkWrapper implements AerServEventListener {

    private AerServInterstitial mInterstitial;
    private boolean isRewarded;
    /**
     * Set only by PRELOAD_READY and cleared once shown, so it marks one unshown preloaded ad.
     */
    private boolean loaded;
    private Activity mActivity;
    public static final String name = "Aerserv";


    @Override
    public void init() {

    }

    @Override
    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> data) {
        // A missing value or any text other than "true" parses as false, so the ad counts as
        // non-rewarded.
        isRewarded = Boolean.parseBoolean(data.get("isRewarded"));
        String placementId = data.get("aerserv_placement_id");
        mActivity = activity;

        if (placementId != null) {
            // An existing interstitial is kept, and reported loaded, only while its preloaded ad is
            // still unshown. Otherwise a new one is built.
            if (mInterstitial == null || !isAdAvailable()) {
                AerServConfig config = new AerServConfig(mActivity, placementId)
                   .setEventListener(this)
                   .setPreload(true);
                mInterstitial = new AerServInterstitial(config);
            } else {
                onAdLoaded();
            }
        } else {
            // Without a placement id nothing is built and the failure is reported at once.
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAdAvailable() {
        return loaded;
    }

    @Override
    public void displayAd() {
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
        } else {
            mInterstitial.show();
            // Cleared right after show, so a second displayAd call reports failure instead of
            // showing the same ad again.
            loaded = false;
        }
    }

    private void handleAerServEventOnMainThread(final AerServEvent event, final List<Object> args) {
        switch (event) {
            case PRELOAD_READY:
                loaded = true;
                onAdLoaded();
                break;
            case AD_IMPRESSION:
                onAdDisplayed();
                break;
            case AD_CLICKED:
                onAdClicked();
                break;
            case AD_COMPLETED:
                onAdCompleted();
                // Only rewarded loads also signal a reward on completion.
                if (isRewarded) onRewardedVideoCompleted();
                break;
            case AD_DISMISSED:
                // A dismissal is always reported as a skip followed by a close.
                onAdSkipped();
                onAdClosed();
                break;
            case AD_FAILED:
                onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAerServEvent(final AerServEvent event, final List<Object> args) {
        // The SDK's events are handled on the activity's UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleAerServEventOnMainThread(event, args);
            }
        });
    }
}
