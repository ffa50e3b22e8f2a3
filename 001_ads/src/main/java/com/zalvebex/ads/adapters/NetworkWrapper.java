/*
 * Adapters subclass this, implement getName, loadAd, isAdAvailable and displayAd, and report
 * outcomes through the protected on...() methods. Each of those checks the one listener field for
 * null and forwards the call with this as the adapter. init(Activity, parameters) stores the
 * activity before running the subclass hook init(), and isTablet reads that stored activity, so it
 * answers false before init. The parameters map is not read here. getName serves as the log tag
 * and, unless overridden, as the provider id.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.content.res.Configuration;

import com.zalvebex.ads.OrientationProvider;
import com.zalvebex.ads.model.AdapterLoadError;
import com.zalvebex.log.FuseLog;

import java.util.HashMap;

/**
 * Base of the network adapters. The caller sets a {@link Listener}, calls init and loadAd with the
 * network's parameters, then displayAd once isAdAvailable; each on...() event of the adapter is
 * handed on to that listener. Without a listener the events reach no one.
 */
public abstract class NetworkWrapper {

    public interface Listener {
        void onAdLoaded(NetworkWrapper adapter);

        void onAdFailedToLoad(NetworkWrapper adapter, AdapterLoadError error);

        void onAdDisplayed(NetworkWrapper adapter);

        void onAdFailedToDisplay(NetworkWrapper adapter);

        void onAdClicked(NetworkWrapper adapter);

        void onAdCompleted(NetworkWrapper adapter);

        void onAdSkipped(NetworkWrapper adapter);

        void onAdClosed(NetworkWrapper adapter);

        void onRewardedVideoCompleted(NetworkWrapper adapter);
    }

    /**
     * A single listener: setListener replaces any earlier one, and null turns every event into a
     * no-op.
     */
    private Listener listener;
    private Activity activity;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public abstract String getName();

    public abstract void loadAd(Activity activity, HashMap<String, String> parameters);

    public abstract boolean isAdAvailable();

    public abstract void displayAd();

    /**
     * Empty hook for subclasses, run by init(Activity, parameters) after the activity is stored.
     */
    public void init() {
    }

    /**
     * Keeps the activity for {@link #isTablet()}, then calls {@link #init()}.
     */
    public void init(Activity activity, HashMap<String, String> parameters) {
        this.activity = activity;
        init();
    }

    public void resumedAfterAdDisplay() {
    }

    public String getProviderId() {
        return getName();
    }

    /**
     * Masks the screen-size bits and compares them with LARGE, so large and xlarge layouts count
     * as tablets and small or normal ones do not.
     */
    public boolean isTablet() {
        return activity != null && (activity.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reads the activity it is given rather than the stored one, so it works before init.
     */
    public boolean isPortrait(Activity activity) {
        return new OrientationProvider(activity).isPortrait();
    }

    public HashMap<String, Object> getDisplayProperties() {
        return null;
    }

    /**
     * Tagging with getName keeps each adapter's lines under its own name.
     */
    protected void log(String message) {
        FuseLog.d(getName(), message);
    }

    protected void logError(String message) {
        FuseLog.e(getName(), message);
    }

    protected void logError(String message, Throwable throwable) {
        FuseLog.e(getName(), message, throwable);
    }

    protected void onAdLoaded() {
        if (listener != null) listener.onAdLoaded(this);
    }

    protected void onAdFailedToLoad(AdapterLoadError error) {
        if (listener != null) listener.onAdFailedToLoad(this, error);
    }

    protected void onAdDisplayed() {
        if (listener != null) listener.onAdDisplayed(this);
    }

    protected void onAdFailedToDisplay() {
        if (listener != null) listener.onAdFailedToDisplay(this);
    }

    protected void onAdClicked() {
        if (listener != null) listener.onAdClicked(this);
    }

    protected void onAdCompleted() {
        if (listener != null) listener.onAdCompleted(this);
    }

    protected void onAdSkipped() {
        if (listener != null) listener.onAdSkipped(this);
    }

    protected void onAdClosed() {
        if (listener != null) listener.onAdClosed(this);
    }

    protected void onRewardedVideoCompleted() {
        if (listener != null) listener.onRewardedVideoCompleted(this);
    }
}
