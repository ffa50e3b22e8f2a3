package com.zalvebex.ads.adapters;

import com.unity3d.ads.android.IUnityAdsListener;

import java.util.HashSet;
import java.util.Set;

/**
 * A Helper class to pass UnityAds callbacks to the correct Applifier adapters.
 */
public class ApplifierListener implements IUnityAdsListener {

    /**
     * Every adapter that called init is kept here and receives the fetch results, since UnityAds
     * fetches once for all of them. Being a set, an adapter added twice still gets each callback once.
     */
    private Set<IUnityAdsListener> listeners = new HashSet<IUnityAdsListener>();

    /**
     * The adapter loading or showing; it alone receives the show, video and hide callbacks.
     */
    private IUnityAdsListener mainListener;

    public void addListener(ApplifierAdAdapter listener) {
        listeners.add(listener);
    }

    public void setMainListener(ApplifierAdAdapter listener) {
        mainListener = listener;
    }

    @Override
    public void onHide() {
        if (mainListener != null) {
            mainListener.onHide();
        }
    }

    @Override
    public void onShow() {
        if (mainListener != null) {
            mainListener.onShow();
        }
    }

    @Override
    public void onVideoStarted() {
        if (mainListener != null) {
            mainListener.onVideoStarted();
        }
    }

    @Override
    public void onVideoCompleted(String rewardItemKey, boolean skipped) {
        if (mainListener != null) {
            mainListener.onVideoCompleted(rewardItemKey, skipped);
        }
    }

    @Override
    public void onFetchCompleted() {
        for (IUnityAdsListener listener : listeners) {
            listener.onFetchCompleted();
        }
    }

    @Override
    public void onFetchFailed() {
        for (IUnityAdsListener listener : listeners) {
            listener.onFetchFailed();
        }
    }
}
