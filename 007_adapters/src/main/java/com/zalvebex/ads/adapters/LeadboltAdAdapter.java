/*
 * Wraps the SDK for one ad placement and drives a small state machine. SDK callbacks arrive for
 * every adapter through the shared static listener, so each is acted on only when its location
 * matches this adapter and the current state expects it. loadAd starts the SDK session once across
 * all instances, moves Idle to Loading and asks the SDK to cache the module, and onModuleCached
 * then moves to Available. displayAd moves to Displaying, onModuleLoaded to Displayed, and
 * onModuleClosed or onModuleFailed returns to Idle. init must run before loading, or this adapter
 * never receives callbacks.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.zalvebex.lb.listener.AppModuleListener;
import com.zalvebex.lb.track.AppTracker;

import java.util.HashMap;

/**
 * Helper class to interact with Leadbolt's SDK.
 */
public class LeadboltAdAdapter extends NetworkWrapper implements AppModuleListener {
    public static final String name = "Leadbolt";
    public static final String TAG = "LeadboltTAG";

    private boolean isRewarded;

    public static enum State {
        Loading, Available, Displaying, Displayed, Idle;

        /**
         * Allowed moves are Loading to Idle or Available; Available to Loading, Displaying or
         * Idle; Displaying to Displayed or Idle; Displayed to Idle; and Idle only to Loading. No
         * state may move to itself.
         */
        public boolean canTransitionTo(State newState) {
            boolean validTransition;
            if (this == Loading) {
                validTransition = newState == Idle || newState == Available;
            } else if (this == Available) {
                validTransition = newState == Loading || newState == Displaying || newState == Idle;
            } else if (this == Displaying) {
                validTransition = newState == Displayed || newState == Idle;
            } else if (this == Displayed) {
                validTransition = newState == Idle;
            } else {
                validTransition = newState == Loading;
            }
            return validTransition;
        }
    }

    private State state = State.Idle;
    private boolean adFinished;
    private Activity activity;

    /**
     * Shared by all instances and checked under the class lock in loadAd, so the module listener
     * and session are set up only by the first load that gets past the key and state checks.
     */
    private static boolean initialized;
    private String leadboltLocation;
    private static LeadBoltListener leadboltListener = new LeadBoltListener();

    private static final String STATIC_LOCATION = "inapp";
    private static final String VIDEO_LOCATION = "video";

    public String getName() {
        return name;
    }

    public void init() {
        leadboltListener.addListener(this);
    }

    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> networkConfig) {
        // A missing key parses as false, so absent flags give a static, unrewarded ad.
        isRewarded = Boolean.parseBoolean(networkConfig.get("isRewarded"));
        boolean isVideo = Boolean.parseBoolean(networkConfig.get("isVideo"));
        String leadBoltApiKey = networkConfig.get("leadbolt_api_key");
        if (leadBoltApiKey == null) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }
        this.activity = activity;
        leadboltLocation = isVideo ? VIDEO_LOCATION : STATIC_LOCATION;
        // A repeat load while already Loading is let through but skips the second cache request
        // below. A load from Displaying or Displayed fails, since neither may move to Loading.
        if (state != LeadboltAdAdapter.State.Loading && !state.canTransitionTo(State.Loading)) {
            log("Cannot load when state is: " + state.toString());
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
            return;
        }
        synchronized (this.getClass()) {
            if (!initialized) {
                AppTracker.setModuleListener(leadboltListener);
                AppTracker.startSession(activity, leadBoltApiKey);
                initialized = true;
            }
        }

        if (state != State.Loading) {
            transitionToState(State.Loading);
            AppTracker.loadModuleToCache(activity, leadboltLocation);
        }
    }

    /**
     * Moves to the given state, logging a provider error if the transition is not allowed.
     *
     * @param newState the state to move to
     */
    public void transitionToState(State newState) {
        // An invalid move is only logged; the state still changes, so callers that need a valid
        // move must check it first.
        if (!state.canTransitionTo(newState)) {
            log("Provider Error trying to transition from " + state.toString() + " to " + newState.toString());
        }
        state = newState;
    }


    public void displayAd() {
        if (isAdAvailable()) {
            adFinished = false;
            transitionToState(State.Displaying);
            AppTracker.loadModule(activity, leadboltLocation);
        } else {
            onAdFailedToDisplay();
        }
    }

    public boolean isAdAvailable() {
        // Available alone is not enough: activity is set only by a loadAd call that got past the
        // key check.
        return activity != null && state == State.Available;
    }

    public void resumedAfterAdDisplay() {
        if (state == State.Displayed) {
            // very weird case
            // this means onModuleClosed didn't get called.
            log("onResume called while ad is still displaying. Forcing cleanup of Leadbolt.");
            // Resets to Idle without firing any closed or skipped callback.
            AppTracker.destroyModule();
            transitionToState(State.Idle);
        }
    }

    @Override
    public void onModuleCached(String moduleLocation) {
        // The location check drops events for the other placement, because the static listener
        // forwards every event to all registered adapters.
        if (moduleLocation.equals(leadboltLocation) && state == State.Loading) {
            transitionToState(State.Available);
            onAdLoaded();
        }
    }

    @Override
    public void onModuleLoaded(String moduleLocation) {
        if (moduleLocation.equals(leadboltLocation) && state == State.Displaying) {
            log("LOADED");
            transitionToState(State.Displayed);
            onAdDisplayed();
        }
    }

    @Override
    public void onMediaFinished(boolean didFinish) {
        // A false didFinish is ignored and leaves adFinished false, so the later close reports a
        // skip.
        if (state == State.Displayed && didFinish) {
            log("FINISHED");
            adFinished = true;
            onAdCompleted();
            if (isRewarded) {
                onRewardedVideoCompleted();
            }
        }
    }

    @Override
    public void onModuleClosed(String moduleLocation) {
        if (moduleLocation.equals(leadboltLocation) && state == State.Displayed) {
            log("CLOSED");
            transitionToState(State.Idle);
            if (!adFinished) {
                onAdSkipped();
            }
            onAdClosed();
        }
    }

    @Override
    public void onModuleClicked(String moduleLocation) {
        if (moduleLocation.equals(leadboltLocation) && state == State.Displayed) {
            log("CLICKED");
            onAdClicked();
        }
    }

    @Override
    public void onModuleFailed(String moduleLocation, String reason, boolean isCached) {
        log("Error: " + reason);
        if (!moduleLocation.equals(leadboltLocation)) {
            return;
        }
        // A cache failure while Loading counts as no fill, and a failure while Displaying or
        // Displayed counts as a display failure. Any other state gets no callback.
        if (isCached && state == State.Loading) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);
        } else if (state == State.Displaying || state == State.Displayed) {
            onAdFailedToDisplay();
        }

        // Every matching failure ends in Idle. From Idle itself this move is logged as invalid,
        // because Idle may only move to Loading.
        transitionToState(State.Idle);
    }
}
