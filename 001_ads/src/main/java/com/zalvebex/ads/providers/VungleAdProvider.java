/*
 * Adapts the Vungle video ad, reached only through VungleWrapper, to the provider interface.
 * Settings supply the activity and the Vungle id. The first loadAd that has both initializes the
 * SDK and registers this provider for events; later calls only check the settings and return true.
 * Availability and display rely on the SDK's video state, and its view, start and end events go to
 * the inherited listener.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.ads.AdManager;
import com.vungle.sdk.VunglePub;

public class VungleAdProvider extends AdProvider implements VunglePub.EventListener {
	public static final String name = "Vungle";
	private final VungleWrapper vungle;
	private boolean initialized = false;
	private String vungleId;
	private Activity activity;
	
	@Override
	public int getId() {
		return VUNGLE;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public VungleAdProvider(VungleWrapper wrapper) {
		this.vungle = wrapper;
	}
	
	@Override
	public boolean isAdAvailable() {
		// The answer comes entirely from the wrapper and does not depend on any state held in this
		// class.
		return vungle.isVideoAvailable();
	}
	
	@Override
	public void onSettingsUpdated(AdManager.Settings settings) {
		if(settings == null) {
			return;
		}
		if(settings.activity != null) {
			this.activity = settings.activity;
		}
		
		// Only null is rejected here, so an empty id replaces the earlier one.
		if(settings.vungleId != null) {
			this.vungleId = settings.vungleId;
		}
	}
	
	@Override
	public boolean loadAd() {
		if(this.activity == null || vungleId == null) {
			return false;
		}
		// init() is only called once per session
        if (!initialized) {
            // The flag is set before init runs, so init is not attempted again later even if this
            // call throws.
            initialized = true;
            vungle.init(this.activity, vungleId);
            vungle.setEventListener(this);
        }
        
        // No load request is made here. After the first call this only confirms that the settings
        // are present.
        return true;
	}
	
	@Override
	public boolean displayAd() {
		if(!vungle.isVideoAvailable()) {
			return false;
		}
		
		// Boolean value triggered from whether the ad view was shown or not.
        return vungle.displayAdvert();
	}
	
	////////
    // EventListener
	////////
	
	public void onVungleView(double watchedSeconds, double totalSeconds) {
		// Completion requires the watched time to reach the total. For example, 14.5 of 15.0
		// seconds reports nothing, while 15.0 of 15.0 reports completion.
		if(watchedSeconds >= totalSeconds && listener != null) {
			listener.onAdCompleted(this);
		}
	}
	
	public void onVungleAdStart() {
		if(listener != null) {
			listener.onAdDisplayed(this);
		}
	}
	
	public void onVungleAdEnd() {
		if(listener != null) {
			listener.onAdClosed(this);
		}
	}
	
	/**
	 * Instance wrapper around the static VunglePub calls, passed to the provider through its
	 * constructor.
	 */
	public static class VungleWrapper {
		public void init(Context context, String vungleId) {
			VunglePub.init(context, vungleId);
		}
		
		public boolean displayAdvert() {
			return VunglePub.displayAdvert();
		}
		public boolean isVideoAvailable() {
			return VunglePub.isVideoAvailable();
		}
		
		public void onPause() {
			VunglePub.onPause();
		}
		
		public void onResume() {
			VunglePub.onResume();
		}
		
	    public void setAutoRotation(boolean autoRotate) {
	    	VunglePub.setAutoRotation(autoRotate);
	    }
	    
	    /**
	     * Sets whether the back button is enabled.
	     * True is for enabled, false is for disabled.
	     */
	    public void setBackButtonEnabled(boolean enableBack) {
	    	VunglePub.setBackButtonEnabled(enableBack);
	    }
	    
	    /**
	     * Optionally lets you observe ad events
	     */
	    public void setEventListener(VunglePub.EventListener el) {
	    	VunglePub.setEventListener(el);
	    }
	}
}
