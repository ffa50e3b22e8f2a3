/*
 * Adapts Applifier Impact ads to the AdProvider contract. Settings supply the app ID and an
 * activity, and loadAd creates the Impact object through the injected factory once both are known.
 * Availability and display go through that object, with fixed display properties. Impact callbacks
 * are turned into listener events.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;

import com.zalvebex.a1.ApplifierImpact;
import com.zalvebex.a1.IApplifierImpactListener;
import com.zalvebex.ads.AdManager;

import java.util.HashMap;

public class ApplifierAdProvider extends AdProvider implements IApplifierImpactListener {
	public static final String name = "Applifier";

	private ApplifierImpact impact;
	private HashMap<String, Object> displayProperties;
    private final ImpactFactory impactFactory;

    Activity lastActivity;
	String applifierId;

    /**
     * The display properties are fixed here and sent with every showImpact call.
     */
    public ApplifierAdProvider(ImpactFactory impactFactory){
        this.impactFactory = impactFactory;
        this.displayProperties = new HashMap<String, Object>();
        this.displayProperties.put("noOfferScreen", true);
        this.displayProperties.put("useDeviceOrientationForVideo", true);
    }

 	@Override
    public int getId() {
        return APPLIFIER;
    }

	@Override
	public String getName() {
        return name;
	}
	
	@Override
	public void onSettingsUpdated(AdManager.Settings settings) {
        if (settings == null){
            return;
        }

        // An empty ID is ignored, so the last non-empty one stays.
        if (settings.applifierId != null && settings.applifierId.length() > 0){
            applifierId = settings.applifierId;
        }

        if (settings.activity != null && settings.activity != lastActivity) {
            lastActivity = settings.activity;
            // A new activity is handed to an existing Impact only while it can show. Otherwise
            // only lastActivity changes, and loadAd no longer reads it once the Impact exists.
            if(impact != null && impact.canShowImpact()) {
                impact.changeActivity(lastActivity);
            }
        }
	}

	@Override
	public boolean loadAd() {
        if (applifierId == null || lastActivity == null) {
            return false;
        }
        // The Impact is created once; later calls keep it even if the ID or activity has changed
        // since.
        if (impact == null) {
            impact = impactFactory.makeAnImpact(lastActivity, applifierId, this);
        }
		return true;
	}

    @Override
    public boolean isAdAvailable() {
        if (impact == null){
            return false;
        }

        return impact.canShowImpact();
    }

    @Override
	public boolean displayAd() {
        if (!isAdAvailable()){
            return false;
        }

        return impact.showImpact(displayProperties);
    }

    /**
     * Returns the live map, so changes made through it apply to later displays.
     */
    public HashMap<String, Object> getDisplayProperties() {
        return displayProperties;
    }
    
    public ApplifierImpact getImpact()
	{
		return impact;
	}

	// Applifier callbacks
	@Override
	public void onImpactClose() {
		if(listener != null) {
            listener.onAdClosed(this);
        }
	}

	@Override
	public void onImpactOpen() {
	}

	@Override
	public void onVideoStarted() {
		if(listener != null) {
            listener.onAdDisplayed(this);
        }
	}

	@Override
	public void onVideoCompleted(String rewardItemKey, boolean skipped) {
		if(listener != null) {
            listener.onAdCompleted(this);
        }
	}

	@Override
	public void onCampaignsAvailable() {
        if (listener != null) {
            listener.onAdAvailable(this);
        }
	}

	@Override
	public void onCampaignsFetchFailed() {
        if (listener != null) {
            listener.onAdFailedToLoad(this);
        }
	}

    /**
     * Builds the Impact; passing another factory to the constructor changes how it is created.
     */
    public static class ImpactFactory {
        public ApplifierImpact makeAnImpact(Activity context, String applifierId, IApplifierImpactListener listener) {
            return new ApplifierImpact(context, applifierId, listener);
        }
    }
}
