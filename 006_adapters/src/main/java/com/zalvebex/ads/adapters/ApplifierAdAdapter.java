/*
 * Wraps the UnityAds SDK as an ad network adapter. init builds the show options and registers with
 * a shared static listener. loadAd checks the id and zone parameters, initializes the SDK once
 * across all instances, and reports a load if the SDK can already show. displayAd selects the zone
 * and shows the ad. SDK callbacks for show, hide, video end and fetch become the base class's
 * load, display, close, skip and reward events.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;

/**
 * Ad Adapter for ApplifierAds
 */
public class ApplifierAdAdapter extends NetworkWrapper implements IUnityAdsListener {

    /**
     * Static, so the SDK init in loadAd happens once for every adapter instance; it is set before
     * UnityAds.init runs, so an init that fails is not tried again.
     */
    private static boolean initialized = false;
    private static ApplifierListener applifierListener = new ApplifierListener();

    private String zone;
    
    private boolean isRewarded;

    /**
     * Options passed to UnityAds.show: the offer screen is turned off and
     * the video plays in the device orientation.
     */
    private HashMap<String, Object> displayProperties;

    public static final String name = "Applifier";

    @Override
	public String getName() {
		return name;
	}
    
    @Override
    public void init() {
        displayProperties = new HashMap<String,Object>();
            displayProperties.put("noOfferScreen", true);
            displayProperties.put("useDeviceOrientationForVideo", true);
                
        applifierListener.addListener(this);
        hasAdAvailabilityBeenReported = false;
    }


    Activity lastActivity;
    @Override
    public void loadAd(@NonNull Activity act, @NonNull HashMap<String, String> parameters) {
        // When the activity changes, an SDK that is already initialized is moved to the new
        // activity; before init the activity is only remembered.
        if(act != lastActivity)
        {
            lastActivity = act;

            if(initialized)
                UnityAds.changeActivity(lastActivity);
        }

        String applifierId = parameters.get("applifier_id");

        if (applifierId != null && applifierId.length() > 0) {
            try {
                // The round trip through int makes a non-numeric id such as "12a" fail with
                // PROVIDER_ADAPTER_ERROR and turns "007" into "7". A null or empty id skips this
                // check and reaches UnityAds.init unchanged.
                applifierId = Integer.toString(Integer.parseInt(applifierId));
            }
            catch (Exception e) {
                logError("Could not parse id: " + applifierId);
                onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                return;
            }
        }

        zone = parameters.get("applifier_zone_id");

        if (zone == null || zone.length() == 0)
        {
            logError("Could not parse zone id: " + zone);
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }
        
        // parseBoolean gives false when the value is missing or is anything other than "true", in
        // any case.
        isRewarded = Boolean.parseBoolean(parameters.get("isRewarded"));

        applifierListener.setMainListener(this);
        
        // UnityAds is initialized only once for all adapter instances
        synchronized (this.getClass()) {
	        if (!initialized) {
	        	initialized = true;
	        	UnityAds.init(act, applifierId, applifierListener);
	        }
        }
        
        // If an ad is already cached, the load is reported at once; otherwise onFetchCompleted
        // reports it later.
        if(UnityAds.canShow())
            onAdLoaded();
    }
    
    @Override
    public void displayAd() {
        if (!isAdAvailable()) {
        	onAdFailedToDisplay();
        	return;
        }
        // The SDK zone is global while each instance keeps its own, so it is set again on every
        // show.
        UnityAds.setZone(zone);
        applifierListener.setMainListener(this);
        if (!UnityAds.show(displayProperties))
            onAdFailedToDisplay();
    }

    @Override
    public boolean isAdAvailable() {
        // False until some loadAd call has triggered the SDK init.
        return initialized && UnityAds.canShow();
    }
    @Override
    public HashMap<String, Object> getDisplayProperties() {
    	return displayProperties;
    }
    
    private boolean hasAdAvailabilityBeenReported = false;

    @Override
    public void onHide() {
        onAdClosed();
        hasAdAvailabilityBeenReported = false;
    }

    @Override
    public void onShow() {
        onAdDisplayed();
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        /** There is the parameter skipped - which specifies whether the ad
         * was skipped in the middle of showing or not.
         */
    	if (skipped)
    		onAdSkipped();
    	else
    	{
    		onAdCompleted();
    		// The reward event fires only for unskipped videos when the load parameters had
    		// isRewarded set to true.
    		if(isRewarded)
    			onRewardedVideoCompleted();
    	}
    }

    @Override
    public void onFetchCompleted() {
        hasAdAvailabilityBeenReported = true;
        onAdLoaded();
    }

    @Override
    public void onFetchFailed() {
        onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
    }
    
}
