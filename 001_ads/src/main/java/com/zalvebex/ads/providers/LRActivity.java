/*
 * Hosts a LiveRail ad view full-screen for LiveRailAdProvider. onCreate takes the provider
 * singleton and its AdView, and bails out if either is missing or the view is already attached.
 * Otherwise it wires five VPAID events to provider callbacks and registers itself with the
 * provider. The ad starts on the first resume and is paused and resumed with the activity; a stop
 * or error event detaches the listeners, tells the provider and finishes.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;
import android.os.Bundle;

import com.zalvebex.log.FuseLog;
import com.zalvebex.lr.library.AdView;
import com.zalvebex.lr.library.events.VPAIDEvent;
import com.zalvebex.lr.library.events.VPAIDEventListener;

public class LRActivity extends Activity {
	private static final String TAG = "LRActivity";
	LiveRailAdProvider provider;
    AdView adView;
    private boolean hasStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        provider = LiveRailAdProvider.getInstance();
        if (provider == null) {
            FuseLog.e(TAG, "Live rail ad provider instance not available, aborting");
            finish();
            return;
        }
        adView = provider.getAdView();
        if (adView == null) {
            FuseLog.e(TAG, "No Ad available, aborting");
            finish();
            return;
        }
        // A view with a parent is shown elsewhere; nulling adView makes onResume finish and keeps
        // onDestroy from stopping that ad.
        if (adView.getParent() != null) {
            FuseLog.e(TAG, "adView already in use, aborting");
            adView = null;
            finish();
            return;
        }
        adView.addEventListener("AdStopped", onAdStopped);
        adView.addEventListener("AdVideoComplete", onAdCompleted);
        adView.addEventListener("AdClickThru", onAdClicked);
        adView.addEventListener("AdStarted", onAdStarted);
        adView.addEventListener("AdError", onAdError);

        setContentView(adView);
        // Registration happens only after setup succeeds, so the early exits above never register
        // this activity.
        provider.setLiveRailActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            // startAd runs once per activity; later resumes after a pause call resumeAd instead.
            if (!hasStarted) {
                adView.startAd();
                hasStarted = true;
            } else {
                adView.resumeAd();
            }
        } else {
            FuseLog.i(TAG, "No AdView, finishing activity");
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pauseAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.stopAd();
            // A stop that does not answer inside stopAd ends the ad here, as its event would.
            if (adView != null) onAdStopped.onEvent(null);
        }
        // Cleared only if the provider still points at this activity, so a newer LRActivity that
        // registered meanwhile stays registered.
        if (provider != null && provider.liveRailActivity == this) provider.setLiveRailActivity(null);
    }

    /**
     * Expects adView to be non-null. Removing the five listeners and nulling the field marks the
     * ad as finished, which onResume and onDestroy check.
     */
    private void releaseAdView() {
        adView.removeEventListener("AdStopped", onAdStopped);
        adView.removeEventListener("AdVideoComplete", onAdCompleted);
        adView.removeEventListener("AdClickThru", onAdClicked);
        adView.removeEventListener("AdStarted", onAdStarted);
        adView.removeEventListener("AdError", onAdError);
        adView = null;
    }

    /**
     * The listeners are final fields created with the activity, so they exist before onCreate adds
     * them and are the same objects releaseAdView removes.
     */
    private final VPAIDEventListener onAdStarted = new VPAIDEventListener() {
        @Override
        public void onEvent(VPAIDEvent event) {
            if(provider != null) provider.onStarted();
        }


    };

    private final VPAIDEventListener onAdClicked = new VPAIDEventListener() {
        @Override
        public void onEvent(VPAIDEvent event) {
            if(provider != null) provider.onClicked();
        }
    };

    /**
     * Releasing before finish leaves adView null, so onDestroy does not stop an ad that has
     * already stopped.
     */
    private final VPAIDEventListener onAdStopped = new VPAIDEventListener() {
        @Override
        public void onEvent(VPAIDEvent event) {
            releaseAdView();
            if(provider != null) provider.onAdStopped();
            finish();
        }
    };

    /**
     * Completion only informs the provider; the activity stays open until a stop or error event.
     */
    private final VPAIDEventListener onAdCompleted = new VPAIDEventListener() {
        @Override
        public void onEvent(VPAIDEvent event) {
            if(provider != null) provider.onCompleted();
        }
    };

    /**
     * An error ends the ad the same way a stop does, but the provider is told through onError
     * instead.
     */
    private final VPAIDEventListener onAdError = new VPAIDEventListener() {
        @Override
        public void onEvent(VPAIDEvent event) {
            releaseAdView();
            if(provider != null) provider.onError();
            finish();
        }
    };
}
