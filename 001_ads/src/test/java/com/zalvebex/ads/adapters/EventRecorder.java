/*
 * Implements every NetworkWrapper.Listener method by appending a fixed word to events, so an
 * adapter test compares one list with the expected sequence. The adapter argument is ignored, so
 * events from several adapters look the same.
 */
package com.zalvebex.ads.adapters;

import com.zalvebex.ads.model.AdapterLoadError;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter's caller in the adapter tests: records each event the adapter hands on, by name.
 */
public class EventRecorder implements NetworkWrapper.Listener {
    public final List<String> events = new ArrayList<String>();

    public void onAdLoaded(NetworkWrapper adapter) { events.add("loaded"); }

    /**
     * The error's enum name is appended, for example failedToLoad:PROVIDER_NO_FILL.
     */
    public void onAdFailedToLoad(NetworkWrapper adapter, AdapterLoadError error) { events.add("failedToLoad:" + error); }

    public void onAdDisplayed(NetworkWrapper adapter) { events.add("displayed"); }

    public void onAdFailedToDisplay(NetworkWrapper adapter) { events.add("failedToDisplay"); }

    public void onAdClicked(NetworkWrapper adapter) { events.add("clicked"); }

    public void onAdCompleted(NetworkWrapper adapter) { events.add("completed"); }

    public void onAdSkipped(NetworkWrapper adapter) { events.add("skipped"); }

    public void onAdClosed(NetworkWrapper adapter) { events.add("closed"); }

    public void onRewardedVideoCompleted(NetworkWrapper adapter) { events.add("rewarded"); }
}
