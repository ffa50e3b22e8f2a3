/*
 * Adapts AdColony video ads to the AdProvider contract. Settings updates collect the app ID, the
 * zones and an activity, and loadAd configures the SDK once all three are present. After that,
 * prepareAd builds a video ad lazily whenever availability or display is checked. SDK callbacks
 * become listener events, and a finished attempt drops the ad so the next check builds a fresh
 * one.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;

import com.zalvebex.ac.AdColony;
import com.zalvebex.ac.AdColonyAd;
import com.zalvebex.ac.AdColonyAdAvailabilityListener;
import com.zalvebex.ac.AdColonyAdListener;
import com.zalvebex.ac.AdColonyVideoAd;
import com.zalvebex.ads.AdManager;
import com.zalvebex.log.FuseLog;

public class AdColonyAdProvider extends AdProvider implements AdColonyAdListener, AdColonyAdAvailabilityListener {
    public static final String name = "AdColony";
    private static final String TAG = "AdColonyAdProvider";
    /**
     * Set once the SDK is configured and never cleared, so later ID or zone changes do not
     * reconfigure it.
     */
    private boolean initialized = false;

    Activity lastActivity;
    String adColonyId;
    String adColonyZones;
    AdColonyVideoAd ad;

    @Override
    public void onSettingsUpdated(AdManager.Settings settings) {
        if (settings == null) {
            return;
        }
        if (settings.adColonyId != null) {
            adColonyId = settings.adColonyId;
        }
        if(settings.adColonyZones != null) {
            adColonyZones = settings.adColonyZones;
        }
        // Only a new activity is recorded. Once configured, the SDK is resumed with the activity
        // of each update that has one.
        if (settings.activity != null && settings.activity != lastActivity) {
            lastActivity = settings.activity;
        }
        FuseLog.v(TAG, "This is the ID " + settings.adColonyId + " and this is the zone " + settings.adColonyZones);
        // Before loadAd configures the SDK there is nothing to resume, so the activity is only
        // remembered.
        if (initialized && settings.activity != null){
            AdColony.resume(settings.activity);
        }
    }

    @Override
    public boolean loadAd() {
        // Once configured, loadAd reports success without looking at the settings again.
        if (initialized) {
            return true;
        }

        if (adColonyId == null || adColonyId.length() <= 0) {
            return false;
        }
        if (adColonyZones == null || adColonyZones.length() <= 0) {
            return false;
        }
        if (lastActivity == null) {
            return false;
        }

        // Later calls return at the check above, so configure and the availability listener
        // registration each happen once.
        initialized = true;
        AdColony.configure(lastActivity, "store:google", adColonyId, adColonyZones);
        AdColony.addAdAvailabilityListener(this);
        return true;
    }

    /**
     * Does nothing until loadAd has configured the SDK; otherwise it keeps the current ad unless
     * force asks for a new one.
     */
    public void prepareAd(boolean force){
        if (!initialized) {
            return;
        }
        if (ad == null || force) {
            ad = new AdColonyVideoAd().withListener(this);
        }
    }

    @Override
    public int getId() {
        return ADCOLONY;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isAdAvailable() {
        prepareAd(false);
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    @Override
    public boolean displayAd() {
        prepareAd(false);
        if (ad != null && ad.isReady()) {
            ad.show();
            return true;
        }
        return false;
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd ad) {
        if (listener != null) {
            if(ad.shown()) listener.onAdCompleted(this);
            listener.onAdClosed(this);
        }
        this.ad = null;
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd ad) {
        if (listener != null) {
            listener.onAdDisplayed(this);
        }
    }

    @Override
    public void onAdColonyAdAvailabilityChange(boolean available, String zone_id) {
        if(available && listener != null) {
            listener.onAdAvailable(this);
        }
    }
}
