/*
 * Adapts a monetization SDK to the NetworkWrapper callbacks. loadAd reads credentials and an
 * optional placement from params, creates one shared session, then fetches an ad for the
 * placement. SDK events are turned into load, display, close, click and reward callbacks. Session
 * flags are static and changed under the class lock, so all instances share one session. Adapters
 * that load before it starts are queued and are fetched or failed together in
 * createSessionCompleted.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalvebex.ads.model.AdapterLoadError;
import com.zalvebex.nx.monetization.MonetizationManager;
import com.zalvebex.nx.monetization.enums.AdEvent;
import com.zalvebex.nx.monetization.enums.NativeXAdPlacement;
import com.zalvebex.nx.monetization.listeners.OnAdEventV2;
import com.zalvebex.nx.monetization.listeners.SessionListener;
import com.zalvebex.nx.monetization.mraid.AdInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

@SuppressWarnings("UnusedDeclaration")
public class NativeXAdAdapter extends NetworkWrapper implements SessionListener, OnAdEventV2 {

    public static final String name = "NativeX";

    private static boolean sessionStarted = false;
    /**
     * Set as soon as a session is requested, not when it completes, and cleared again on failure
     * so the next loadAd retries createSession.
     */
    private static boolean initialized;
    /**
     * Static, so shared by all instances: set by any fetch and cleared by any display, and read by
     * onEvent to decide whether an ERROR is a load or a display failure.
     */
    private static boolean isLoading = false;
    /**
     * Other adapters that load while the session is being created; its result reaches them too.
     */
    private static final Set<NativeXAdAdapter> waitingForSession = new LinkedHashSet<NativeXAdAdapter>();
    private boolean isRewarded;

    Activity lastActivity;

    @Nullable
    private String placementID = null;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void init() {
    }

    @Override
    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> params) {

        // parseBoolean gives false for a missing key, so rewards stay off unless the value is
        // "true" in any letter case.
        isRewarded = Boolean.parseBoolean(params.get("isRewarded"));
        String appId = params.get("app_id");
        String signature = params.get("api_key");
        placementID = params.get("placement_id");

        // Missing credentials fail at once without touching the shared session flags, while a
        // missing placement_id is allowed.
        if (appId == null || signature == null) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }

        lastActivity = activity;

        // Class lock because the flags are static: only the first loadAd creates a session, and
        // later calls fetch once it has started, or wait for it.
        synchronized (getClass()) {
            if (!initialized) {
                initialized = true;
                MonetizationManager.createSession(lastActivity, appId, signature, this);
            } else if (sessionStarted && !isAdAvailable())
                fetchNativeXAd();
            else if (!sessionStarted)
                waitingForSession.add(this);
        }

        // Reports a load right away if an ad is already ready for this placement; otherwise the
        // FETCHED event reports it later.
        if (isAdAvailable()) {
            onAdLoaded();
        }
    }

    private void fetchNativeXAd() {
        isLoading = true;
        // A null placement falls back to Level_Completed, as in isAdAvailable and displayAd, so
        // fetch, check and show all use the same placement.
        if (placementID == null) {
            MonetizationManager.fetchAd(lastActivity, NativeXAdPlacement.Level_Completed, this);
        } else {
            MonetizationManager.fetchAd(lastActivity, placementID, this);
        }
    }

    @Override
    public boolean isAdAvailable() {
        // Because && short-circuits, the SDK is never asked about readiness before a session has
        // been requested.
        boolean adAvailable = initialized;

        if (placementID != null) {
            adAvailable = adAvailable && MonetizationManager.isAdReady(placementID);
        } else {
            adAvailable = adAvailable && MonetizationManager.isAdReady(NativeXAdPlacement.Level_Completed);
        }

        return adAvailable;
    }

    @Override
    public void displayAd() {
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
            return;
        }

        // Cleared before showing so that an ERROR raised while the ad is on screen maps to a
        // display failure.
        isLoading = false;

        if(placementID != null) {
            MonetizationManager.showReadyAd(lastActivity, placementID, this);
        } else {
            MonetizationManager.showReadyAd(lastActivity, NativeXAdPlacement.Level_Completed, this);
        }
    }

    @Override
    public void createSessionCompleted(boolean successful, boolean isOfferWallSupported, String errorMessage) {
        synchronized (getClass()) {
            if (successful) {
                sessionStarted = true;
                fetchNativeXAd();
                // The adapter that created the session is fetched directly, and each queued
                // adapter then fetches its own placement.
                for (NativeXAdAdapter adapter : waitingForSession) adapter.fetchNativeXAd();
            } else {
                initialized = false;
                sessionStarted = false;
                onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                for (NativeXAdAdapter adapter : waitingForSession) adapter.onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            }
            // Cleared after either outcome, so a queued adapter is fetched or failed once per
            // session attempt.
            waitingForSession.clear();
        }
    }

    @Override
    public void onEvent(AdEvent event, AdInfo mraidInfo, String info) {
        log("Event: " + event);
        switch (event) {
            case ALREADY_FETCHED:
                onAdLoaded();
                break;
            case DISMISSED:
                onAdClosed();
                break;
            case DISPLAYED:
                onAdDisplayed();
                break;
            case ERROR:
                if (isLoading) {
                    onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                } else {
                    onAdFailedToDisplay();
                }
                break;
            case FETCHED:
                onAdLoaded();
                break;
            case NO_AD:
                onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
                break;
            case VIDEO_COMPLETED:
                onAdCompleted();
                // Completion is always reported, but the reward callback fires only for adapters
                // loaded with isRewarded.
                if (isRewarded) {
                    onRewardedVideoCompleted();
                }
                break;
            case USER_NAVIGATES_OUT_OF_APP:
                onAdClicked();
                break;
        }
    }

}
