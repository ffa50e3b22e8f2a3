/*
 * Adapts the Vungle publisher SDK to the NetworkWrapper contract, so one configured placement can
 * be initialized, polled, played and reported. A static block checks by reflection whether the SDK
 * class exists, and init, loadAd, displayAd and isAdAvailable return early when it does not. init
 * must run first: it builds the ad config, initializes the SDK at most once per process under a
 * class lock, then registers this instance as an event listener. SDK callbacks are posted to the
 * main thread, where the display and availability flags decide which NetworkWrapper callbacks
 * fire.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.vungle.publisher.AdConfig;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;

/**
 * Wrapper for Vungle ads. This class requires the Vungle SDK jar to be on the classpath to avoid compile errors.
 */
public class VungleAdAdapter extends NetworkWrapper implements EventListener {
    /**
     * Shared by all instances, so once any adapter has initialized the SDK, later init calls skip
     * vungle.init and only register their listener.
     */
    private static boolean initialized = false;

    private AdConfig vungleAdConfig;
    private boolean isRewarded;
    private VunglePub vungle;
    private Handler mainThread;
    /**
     * Set only after playAd returns without throwing; it gates onAdStart, onAdEnd and
     * onAdUnavailable so events arriving outside a play by this instance are dropped.
     */
    private boolean currentlyDisplaying = false;
    /**
     * Set by whichever of isAdAvailable or onAdPlayableChanged first sees a playable ad.
     */
    private boolean hasAdAvailabilityBeenReported = false;

    public final static String name = "Vungle";
    /**
     * Set by the static block when the class loads, and cleared for every instance if init hits a
     * non-Exception Throwable.
     */
    public static boolean pluginAvailable = false;

    public String getName() {
        return name;
    }

    public void init(@NonNull final Activity activity, @NonNull HashMap<String, String> parameters) {
        // If Vungle isn't available don't continue.
        if (!pluginAvailable) return;

        mainThread = new Handler(Looper.getMainLooper());
        vungleAdConfig = new AdConfig();

        // parseBoolean gives false for a missing key or any value other than "true", so such a
        // placement is not incentivized.
        isRewarded = Boolean.parseBoolean(parameters.get("isRewarded"));
        vungleAdConfig.setIncentivized(isRewarded);

        final String vungleId = parameters.get("vungle_id");
        // Returning here leaves vungle null and no listener registered, so isAdAvailable reports
        // false for this instance.
        if (null == vungleId) {
            return;
        }

        // initialize Vungle (Publisher SDK)
        vungle = VunglePub.getInstance();

        // Locking on the class object makes the check and set of the static flag atomic across
        // instances.
        synchronized (this.getClass()) {
            if (!initialized) {
                try {
                    vungle.init(activity, vungleId);
                } catch (final Exception e) {
                    logError("Exception thrown while trying to initialize Vungle.", e);
                    onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                    return;
                } catch (Throwable t) {
                    pluginAvailable = false;
                    logError("Critical error while trying to initialize Vungle. Disabling VungleAdAdapter.", t);
                    onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
                    return;
                }

                initialized = true;
            }
        }

        // Runs for every instance that gets this far, including ones whose SDK init was skipped
        // because another instance did it.
        vungle.addEventListeners(this);
    }

    @Override
    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> parameters) {
        // TODO: Is pluginAvailable the right way to handle this?
        if (!pluginAvailable) return;

        // No fetch happens here; availability is reported later through isAdAvailable or
        // onAdPlayableChanged.
        if (!initialized) {
            onAdFailedToLoad(AdapterLoadError.PROVIDER_ADAPTER_ERROR);
        }
    }

    @Override
    public void displayAd() {
        // TODO: Is pluginAvailable the right way to handle this?
        if (!pluginAvailable) return;

        // This call may itself fire onAdLoaded before the ad plays.
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
            return;
        }

        try {
            vungle.playAd(vungleAdConfig);
        } catch (Exception e) {
            logError("Exception thrown while trying to play Vungle Ad.", e);
            onAdFailedToDisplay();
            return;
        }

        currentlyDisplaying = true;
    }


    /*
     * (non-Javadoc)
     * @see com.zalvebex.ads.adapters.NetworkWrapper#isAdAvailable()
     */
    @Override
    public boolean isAdAvailable() {
        // TODO: Is pluginAvailable the right way to handle this?
        if (!pluginAvailable) return false;

        // vungle is null when init returned early for a missing placement id.
        boolean isVideoCached = (vungle != null) && vungle.isAdPlayable();
        // The flag makes onAdLoaded fire once per availability cycle. It is cleared again in
        // onAdEnd and onAdUnavailable.
        if (isVideoCached && !hasAdAvailabilityBeenReported) {
            hasAdAvailabilityBeenReported = true;
            onAdLoaded();
        }
        return isVideoCached;
    }

    @Override
    public void resumedAfterAdDisplay() {
        if (vungle != null)
            vungle.onResume();
    }

    @Override
    public void onAdEnd(final boolean wasSuccessfulView, final boolean wasClicked) {
        // Posting to the main-looper handler keeps flag changes and wrapper callbacks on one
        // thread.
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Ignore callbacks that arrive while this adapter isn't displaying an ad.
                if (!currentlyDisplaying)
                    return;

                hasAdAvailabilityBeenReported = false;
                currentlyDisplaying = false;

                // Callbacks fire in the order clicked, completed, rewarded, then closed;
                // onAdClosed runs even for an unfinished view.
                if (wasClicked) {
                    onAdClicked();
                }
                if (wasSuccessfulView) {
                    onAdCompleted();

                    if (isRewarded) {
                        onRewardedVideoCompleted();
                    }
                }
                onAdClosed();
            }
        });
    }

    @Override
    public void onAdStart() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Ignore callbacks that arrive while this adapter isn't displaying an ad.
                if (!currentlyDisplaying)
                    return;

                onAdDisplayed();
            }
        });
    }

    @Override
    public void onAdUnavailable(String reason) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Ignore callbacks that arrive while this adapter isn't displaying an ad.
                if (!currentlyDisplaying)
                    return;

                // Clearing the reported flag lets the next playable ad fire onAdLoaded again.
                onAdFailedToDisplay();
                currentlyDisplaying = false;
                hasAdAvailabilityBeenReported = false;
            }
        });
    }

    @Override
    public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {	}

    @Override
    public void onAdPlayableChanged(final boolean isAdPlayable) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Not gated by currentlyDisplaying, so availability can be reported between
                // displays.
                if (isAdPlayable && !hasAdAvailabilityBeenReported) {
                    hasAdAvailabilityBeenReported = true;
                    onAdLoaded();
                }
            }
        });
    }

    static
    {
        try
        {
            // Runs once at class initialization; a missing SDK raises ClassNotFoundException and
            // leaves the adapter disabled.
            Class.forName("com.vungle.publisher.VunglePub");
            pluginAvailable = true;
        }
        catch (ClassNotFoundException e)
        {
            pluginAvailable = false;
        }
    }
}
