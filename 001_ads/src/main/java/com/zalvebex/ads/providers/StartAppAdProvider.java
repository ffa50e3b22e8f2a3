/*
 * Adapts the StartApp ad to the provider interface and acts as both its load listener and its
 * display listener. Settings supply a developer id, an app id and an activity. loadAd initializes
 * the SDK once, creates one StartAppAd on first use, and asks it to load with this provider as the
 * callback. The load and display callbacks pass events straight to the inherited listener.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;

import com.zalvebex.ads.AdManager;
import com.zalvebex.log.FuseLog;
import com.zalvebex.sa.android.publish.Ad;
import com.zalvebex.sa.android.publish.AdDisplayListener;
import com.zalvebex.sa.android.publish.AdEventListener;
import com.zalvebex.sa.android.publish.StartAppAd;
import com.zalvebex.sa.android.publish.StartAppSDK;

public class StartAppAdProvider extends AdProvider implements AdEventListener, AdDisplayListener {
	public static final String name = "StartApp";
	private static final String TAG = "StartAppAdProvider";
	
	private Activity activity;
	private String appId;
	private String devId;
	private boolean initialized = false;
	private StartAppAd startAppAd;
	
	@Override
	public void onSettingsUpdated(AdManager.Settings settings) {
		FuseLog.d(TAG, "Updating settings");
		// Each value is replaced only when present; values that are absent keep their earlier
		// settings.
		if(settings.startAppDeveloperId != null) {
			devId = settings.startAppDeveloperId;
		}
		
		if(settings.startAppId != null) {
			appId = settings.startAppId;
		}
		
		if(settings.activity != null) {
			activity = settings.activity;
		}
	}
	
	@Override
	public boolean loadAd() {
		// Make sure our settings are set before initializing
		if(devId == null || appId == null || activity == null) {
			return false;
		}
		
		// The flag is set only after init returns, so if init throws it is tried again on the next
		// load.
		if(!initialized) {
			StartAppSDK.init(activity, devId, appId, false);
			initialized = true;
		}
		
		// Created once with the activity current at that time; later activity changes do not
		// replace it.
		if(startAppAd == null) {
			startAppAd = new StartAppAd(activity);
		}
		
		startAppAd.loadAd(this);
		return true;
	}
	
	@Override
	public int getId() {
		return STARTAPP;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	public StartAppAd getAd() {
		return startAppAd;
	}
	
	@Override
	public boolean displayAd() {
		if(!isAdAvailable()) {
			return false;
		}
		
		// True only means showAd was called. What happens next is reported through adDisplayed and
		// adHidden.
		startAppAd.showAd(this);
		return true;
	}
	
	@Override
	public boolean isAdAvailable() {
		if(startAppAd == null) {
			return false;
		}
		
		return startAppAd.isReady();
	}

	@Override
	public void onFailedToReceiveAd(Ad ad) {
		FuseLog.d(TAG, "Failed to load a Start App Ad");
		listener.onAdFailedToLoad(this);
	}

	@Override
	public void onReceiveAd(Ad ad) {
		listener.onAdAvailable(this);
	}
	
	////
	// AdDisplayListener
	////

	@Override
	public void adClicked(Ad ad) {
		// Here the click is reported before leaving the app.
		listener.onAdClicked(this);
		listener.onWillLeaveApp(this);
	}

	@Override
	public void adDisplayed(Ad ad) {
		listener.onAdDisplayed(this);
	}

	@Override
	public void adHidden(Ad ad) {
		listener.onAdClosed(this);
	}
}
