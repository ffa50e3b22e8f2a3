package com.zalvebex.ads;

import android.os.Handler;

import com.zalvebex.ads.providers.AdProvider;

import java.util.List;

/**
 * Loads the providers of a waterfall in order. After a provider that started loading, the next
 * one is tried millisecondsBetweenProviders later; after one that could not, at once. When the
 * end is reached and none started, the listener is told. No provider load takes loadAHAFromCache.
 */
public class AdLoader {

    public interface OnFailedToLoadListener {
        void onNoProvidersCanLoad();
    }

    private final List<AdProvider> providers;
    private final Handler handler;
    private final long millisecondsBetweenProviders;
    private final OnFailedToLoadListener listener;
    private int next;
    private boolean anyStarted;
    private boolean stopped;

    private final Runnable loadNextProvider = new Runnable() {
        @Override
        public void run() {
            loadNext();
        }
    };

    public AdLoader(List<AdProvider> providers, Handler handler, long millisecondsBetweenProviders,
                    boolean loadAHAFromCache, OnFailedToLoadListener listener) {
        this.providers = providers;
        this.handler = handler;
        this.millisecondsBetweenProviders = millisecondsBetweenProviders;
        this.listener = listener;
    }

    public void start() {
        next = 0;
        anyStarted = false;
        stopped = false;
        loadNext();
    }

    public void stop() {
        stopped = true;
        handler.removeCallbacks(loadNextProvider);
    }

    private void loadNext() {
        while (!stopped && next < providers.size()) {
            if (providers.get(next++).loadAd()) {
                anyStarted = true;
                if (next < providers.size()) {
                    handler.postDelayed(loadNextProvider, millisecondsBetweenProviders);
                }
                return;
            }
        }
        if (!stopped && !anyStarted && listener != null) {
            listener.onNoProvidersCanLoad();
        }
    }
}
