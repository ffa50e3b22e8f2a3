/*
 * Wraps the LiveRail ad view as a single provider instance and exposes it through getInstance.
 * Settings supply the activity and publisher id. loadAd builds a new AdView, and that view's
 * AdLoaded event marks an ad available and notifies the inherited listener. displayAd starts
 * LRActivity and clears the available flag, so loadAd must run again before the next display.
 * getAdView exposes the current view, and the on* methods pass playback events on to the listener.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.zalvebex.ads.AdManager;
import com.zalvebex.fuseapi.FuseAPI;
import com.zalvebex.log.FuseLog;
import com.zalvebex.lr.library.AdView;
import com.zalvebex.lr.library.events.VPAIDEvent;
import com.zalvebex.lr.library.events.VPAIDEventListener;

import java.util.HashMap;
import java.util.Map;

public class LiveRailAdProvider extends AdProvider {
	public static final String name = "LiveRail";
	private static final String TAG = "LiveRailAdProvider";
	AdView adView;
	private boolean adAvailable = false;
	private String adId;
	private Activity activity;
	LRActivity liveRailActivity;
	
	/**
	 * Set by the constructor, so it stays null until the first instance is built.
	 */
	private static LiveRailAdProvider instance = null;
	public static LiveRailAdProvider getInstance() {
		return instance;
	}
	
	public LiveRailAdProvider() {
		// A second construction throws, so getInstance keeps returning the first instance.
		if(instance != null) {
			throw new IllegalStateException(
				"Only one instance of the LRAdProvider can be created");
		}
		
		instance = this;
	}
	 
	@Override
	public int getId() {
		return LIVERAIL;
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
		// When settings carry no activity, the previous one is kept.
		if(settings.activity != null && settings.activity != activity) {
			this.activity = settings.activity;
		}
		
		// An empty id is ignored and any earlier id stays in place.
		if(settings.liveRailId != null && settings.liveRailId.length() > 0) {
			adId = settings.liveRailId;
		}
	}
	
	@Override
	public boolean loadAd() {
		// Without both settings the view is dropped, so isAdAvailable reports false.
		if(activity == null || adId == null) {
			adView = null;
			return false;
		}
		
		// Detaches onAdLoaded from the old view before it is replaced, so that view no longer
		// reaches this provider.
		resetAdView();
		adAvailable = false;
		
		adView = new AdView(activity);
		adView.addEventListener("AdLoaded", onAdLoaded);
		
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("LR_PUBLISHER_ID", adId);
		parameters.put("LR_AUTOPLAY", 0);
		// The same app identifier is used as both the video id and the title.
		String identifier = getAppIdentifier();
		parameters.put("LR_VIDEO_ID", identifier);
		parameters.put("LR_TITLE", identifier);
		adView.initAd(parameters);
		return true;
	}
	
	private void resetAdView() {
		if(adView != null) {
			adView.removeEventListener("AdLoaded", onAdLoaded);
		}
		adView = null;
	}
	
	private String getAppIdentifier() {
		String packageName = FuseAPI.packageName;
		String appName = FuseAPI.appName;
		String identifier;
		// If package "com.a" and app name "Game" are set, the identifier is "com.aGame.android".
		// If either one is null or empty, the fixed fallback string is used instead.
		if(packageName == null || packageName.length() <= 0 ||
			appName == null || appName.length() <= 0) {
				identifier = "com.zalvebex.app.android";
		} else {
			identifier = FuseAPI.packageName + FuseAPI.appName + ".android";
		}
		return identifier;
	}
	
	@Override
	public boolean displayAd() {
		if(!isAdAvailable()) {
			return false;
		}
		try {
			Intent i = new Intent(activity, LRActivity.class);
			activity.startActivity(i);
			// The flag is cleared only after startActivity returns. On ActivityNotFoundException
			// it stays set and false is returned.
			adAvailable = false;
			return true;
		} catch(ActivityNotFoundException ex) {
			FuseLog.e(TAG, "Could not start LRActivity, check manifest entry");
			return false;
		}
	}
	
	@Override
	public boolean isAdAvailable() {
		// All three must hold: an activity, a current view, and an AdLoaded event received since
		// the last loadAd reset the flag.
		return (activity != null && adView != null && adAvailable);
	}
	
	/**
	 * Added to each new AdView in loadAd and removed in resetAdView.
	 */
	private final VPAIDEventListener onAdLoaded = new VPAIDEventListener() {
		@Override
		public void onEvent(final VPAIDEvent ev) {
			adAvailable = true;
			listener.onAdAvailable(LiveRailAdProvider.this);
		}
	};

	public void onStarted() {
		listener.onAdDisplayed(LiveRailAdProvider.this);
	}

	/**
	 * Leaving the app is reported before the click itself.
	 */
	public void onClicked() {
		listener.onWillLeaveApp(LiveRailAdProvider.this);	
		listener.onAdClicked(LiveRailAdProvider.this);	
	}

	public void onAdStopped() {
		listener.onAdClosed(LiveRailAdProvider.this);
	}
	
	public void onCompleted(){
		listener.onAdCompleted(LiveRailAdProvider.this);	
	}
	
	public void onError() {
		FuseLog.v(TAG, "onError() callback fired");
		// Cleared so isAdAvailable is false until a new AdLoaded event arrives.
		adAvailable = false;

		if(listener != null) { 
			listener.onAdClosed(LiveRailAdProvider.this);
		}
	}
	
	public AdView getAdView() {
		return adView;
	}
	public void setLiveRailActivity(LRActivity ac) {
		liveRailActivity = ac;
	}
}
