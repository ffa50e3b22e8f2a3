/*
 * Adapts the LoopMe interstitial to the provider interface. Settings supply the activity and app
 * key. loadAd initializes the SDK once, reuses or rebuilds the interstitial, and then starts a
 * load. The interstitial calls back through the CB_LifecycleListener methods, which pass load,
 * show, hide and click events to the inherited listener when one is set. The constructor that
 * takes a LoopMeFactory decides how interstitials are created; the default builds
 * CB_LoopMeInterstitial directly.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;

import com.zalvebex.ads.AdManager;
import com.zalvebex.l1.CB_LifecycleListener;
import com.zalvebex.l1.CB_LoopMe;
import com.zalvebex.l1.base.CB_LoopMeInterstitial;
import com.zalvebex.log.FuseLog;

public class LoopMeAdProvider extends AdProvider implements CB_LifecycleListener {
	public static final String name = "LoopMe";
	private static final String TAG = "LoopMeAdProvider";
	
	private boolean initialized = false;
	private boolean didFail = false;
	private Activity activity;
	private String adId;
	private CB_LoopMeInterstitial interstitial;
	private LoopMeFactory factory;
	
	public LoopMeAdProvider() {
		this(new LoopMeFactory());
	}
	
	public LoopMeAdProvider(LoopMeFactory factory) {
		this.factory = factory;
	}
	
	@Override
	public int getId() {
		return LOOP_ME;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	@Override
	public void onSettingsUpdated(AdManager.Settings settings) {
		if(settings == null) {
			return;
		}
		
		if(settings.activity != null) {
			this.activity = settings.activity;
		}
		
		// Null or empty keys are ignored and the earlier key is kept.
		if(settings.loopMeId != null && settings.loopMeId.length() > 0) {
			this.adId = settings.loopMeId;
		}
	}
	
	@Override
	public boolean loadAd() {
		if(activity == null || adId == null) {
			return false;
		}
		
		if(!initialized) {
			// The flag is set before init runs, so init is not attempted again on later loads even
			// if this call throws.
			initialized = true;
			CB_LoopMe.init(activity);
		}
		
		// Recreate the interstitial when the activity or the app key changed
		boolean mustCreateInterstitial = interstitial == null || activity != interstitial.getActivity()
				|| !adId.equals(interstitial.getAppKey());
		if(mustCreateInterstitial) {
			interstitial = factory.createInterstitial(activity, adId);
			// A rebuilt interstitial needs this provider added as a listener; a reused one already
			// has it from when it was built.
			interstitial.addListener(this);
		}
		
		// A load is requested on every call, including for a reused interstitial.
		interstitial.load();
		return true;
	}
	
	@Override
	public boolean displayAd() {
		if(!isAdAvailable()) {
			FuseLog.v(TAG, "displayAd - loopme not ready");
			return false;
		}
		
		FuseLog.v(TAG, "displayAd - Showing loopme ad");
		// Returns the SDK's own result from show, so false here means the show was refused even
		// though isReady said yes.
		return interstitial.show();
	}

	@Override
	public boolean isAdAvailable() {
		// False until the first loadAd with settings creates an interstitial.
		if(interstitial == null) {
			return false;
		}
		
		return interstitial.isReady();
	}
	
	////////
    // CB_LifecycleListener
	////////
	
	public void onLoadSuccessfull() {
		FuseLog.v(TAG, "Ad loaded");
		
		if(listener != null) {
			listener.onAdAvailable(this);
		}
	}
	
	public void onLoadFail() {
		FuseLog.e(TAG, "Ad load failed");
		
		if(listener != null) {
			listener.onAdFailedToLoad(this);
		}
	}
	
	public void onAdsShow() {
		FuseLog.v(TAG, "Ad dispayed");
		
		if(listener != null) {
			listener.onAdDisplayed(this);
		}
	}
	
	public void onAdsHide() {
		FuseLog.v(TAG, "Ad hidden");
		
		if(listener != null) {
			listener.onAdClosed(this);
		}
	}

	/**
	 * Leaving the app is not passed on; clicks are reported only through onAdClicked.
	 */
	public void onLeaveApp() {
	}
	
	public void onAdClicked() {
		FuseLog.v(TAG, "Ad clicked");
		
		if(listener != null) {
			listener.onAdClicked(this);
		}
	}
	
	public void onExitYesClicked() {
	}
	
	public void onExitNoClicked() {
		
	}
	
	public CB_LoopMeInterstitial getInterstitial() {
		return interstitial;
	}
	
	/**
	 * Default factory; another subclass can be passed to the constructor to supply a different
	 * interstitial.
	 */
	public static class LoopMeFactory {
		public CB_LoopMeInterstitial createInterstitial(Activity activity, String appKey) {
			return new CB_LoopMeInterstitial(activity, appKey);
		}
	}
}
