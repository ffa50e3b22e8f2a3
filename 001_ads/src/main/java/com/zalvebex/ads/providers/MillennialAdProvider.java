/*
 * Base class for Millennial interstitials; each subclass chooses, through getAdId, which settings
 * field holds its ad id. Settings supply the activity and that id. loadAd initializes the SDK once
 * through the factory, then on every call builds a new MMInterstitial, sets its ad id and this
 * provider as its RequestListener, and fetches. The RequestListener callbacks pass overlay,
 * request and tap events to the inherited listener when one is set.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;
import android.content.Context;

import com.zalvebex.ads.AdManager;
import com.zalvebex.m1.android.MMAd;
import com.zalvebex.m1.android.MMException;
import com.zalvebex.m1.android.MMInterstitial;
import com.zalvebex.m1.android.MMSDK;
import com.zalvebex.m1.android.RequestListener;

public abstract class MillennialAdProvider extends AdProvider implements RequestListener {
	private Activity activity;
	private String adId;
	private MMInterstitial interstitial;
	private MillennialFactory factory;
	private boolean initialized = false;
	
	public MillennialAdProvider(MillennialFactory factory) {
		this.factory = factory;
	}
	
	@Override
	public void onSettingsUpdated(AdManager.Settings settings) {
		if(settings == null) {
			return;
		}
		
		if(settings.activity != null) {
			this.activity = settings.activity;
		}
		
		// The subclass picks the field. A null or empty result leaves the earlier id in place.
		String adId = this.getAdId(settings);
		if(adId != null && adId.length() > 0) {
			this.adId = adId;
		}
	}
	
	protected abstract String getAdId(AdManager.Settings settings);
	
	@Override
	public boolean loadAd() {
		if(activity == null || adId == null) {
			return false;
		}
		
		if(!initialized) {
			// The flag is set before initialization, so it is not attempted again later even if
			// this call throws.
			initialized = true;
			factory.initializeMillennial(activity);
		}
		
		// A new interstitial replaces the previous one on every load, so isAdAvailable and
		// displayAd only see the latest fetch.
		interstitial = factory.createInterstitial(activity);
		interstitial.setApid(adId);
		interstitial.setListener(this);
		interstitial.fetch();
		return true;
	}
	
	@Override
	public boolean isAdAvailable() {
		// False until the first loadAd with settings creates an interstitial.
		if(interstitial == null) {
			return false;
		}
		
		return interstitial.isAdAvailable();
	}
	
	@Override
	public boolean displayAd() {
		if(!isAdAvailable()) {
			return false;
		}
		
		return interstitial.display();
	}
	
	public MMInterstitial getInterstitial() {
		return interstitial;
	}
	
	////
	// RequestListener
	////
	
	@Override
	public void MMAdOverlayLaunched(MMAd mmAd) {
		if(listener != null) {
			listener.onAdDisplayed(this);
		}
	}

	@Override
	public void MMAdOverlayClosed(MMAd mmAd) {
		if(listener != null) {
			listener.onAdClosed(this);
		}
	}

	/**
	 * Caching is not passed on; availability is reported only from requestCompleted.
	 */
	@Override
	public void MMAdRequestIsCaching(MMAd mmAd) {
		
	}

	@Override
	public void requestCompleted(MMAd mmAd) {
		if(listener != null) {
			listener.onAdAvailable(this);
		}
	}

	@Override
	public void requestFailed(MMAd mmAd, MMException exception) {
		if(listener != null) {
			listener.onAdFailedToLoad(this);
		}
	}

	@Override
	public void onSingleTap(MMAd mmAd) {
		if(listener != null) {
			listener.onAdClicked(this);
		}
	}
	
	/**
	 * Instance methods wrap the static SDK entry points, so a different factory can be passed to
	 * the constructor.
	 */
	public static class MillennialFactory {
		public void initializeMillennial(Context context) {
			MMSDK.initialize(context);
		}
		
		public MMInterstitial createInterstitial(Context context) {
			return new MMInterstitial(context);
		}
	}
}
