package com.zalvebex.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvebex.ads.providers.AdProvider;
import com.zalvebex.ads.providers.AdProviderListener;
import com.zalvebex.log.FuseLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The AdManager is responsible for finding suitable ad zone, loading the ad zone's providers, and
 * deciding which provider should display an ad in any given situation.
 * <p>
 * To get an ad to display, you should do the following:
 * <p>
 * 1. Set the current ad zone name via {@link #setAdZone(String)}.<br>
 * 2. Call {@link #loadAdsForCurrentAdZone()} to load the providers for the current ad zone.<br>
 * 3. Once the provider starts loading, the AdManager will wait for the given interval
 *    before attempting to load the next provider in the waterfall.<br>
 * 4. During loading, {@link #isAdAvailable()} should be periodically checked to see if an ad is ready. 
 *    It will return true if ANY provider in the current ad zone is ready to display an ad.
 *    You can use this to enable/disable ad display.
 * 5. You can also use {@link AdManagerListener} to be notified when an ad is available or ready to be 
 *    displayed.
 * 6. When you are ready to display an ad, call {@link #displayAd(long, long)}. If an ad is available, it will
 *    display. If not, it will return false to indicate that an ad will not be displayed.
 * <p>
 */
public class AdManager implements AdProviderListener {
    private static final String TAG = "AdManager";

    /**
     * Settings passed to the AdManager via {@link AdManager#updateSettings(Settings)}
     */
    static public class Settings {
        /**
         * Only values above zero replace the manager's ad id, so -1 leaves the id from an earlier
         * update in place.
         */
        public int fuseAdId = -1;
        /**
         * Null keeps the zones the manager already has; a non-null map replaces them whole.
         */
        public HashMap<String, AdZone> adZones;

        // Fuse Provider Settings
        public int fuseAdOrientation = FuseInterstitial.ORIENTATION_ANY;
        public String fuseHtmlBody;
        public String fuseAction;
        public FuseInterstitial.Size fuseAdSize;

        // Applifier Provider Settings
        public String applifierId;
        public String applifierIncentivizedZone;
        public String applifierRegularZone;

        // MoPub Provider Settings
        public String mopubPortraitAdUnitId;
        public String mopubLandscapeAdUnitId;

        // StartApp Provider Settings
        public String startAppId;
        public String startAppDeveloperId;

        // LiveRail
        public String liveRailId;

        // LoopMe
        public String loopMeId;

        // AdColony
        public String adColonyId;
        public String adColonyZones;

        // Vungle
        public String vungleId;

        // Millennial Media
        public String millennialVideoId;
        public String millennialInterstitialId;

        // Smaato
        public int smaatoPublisherId = -1;
        /**
         * Both Smaato ids default to -1 when no value is supplied.
         */
        public int smaatoInterstitialAdSpaceId = -1;

        // Context
        public Activity activity;
    }

    /**
     * Reports display/view/click/completion events of the AdManager.
     */
    static public class AdTrackingReporter {
        public static final String TAG = "AdTrackingReporter";

        /**
         * Each method here only logs. A reporter passed to the three- or four-argument constructor
         * can replace this, since every report goes through the one instance.
         */
        public void reportAdDisplayRequested(int provider, int adZoneId) {
            FuseLog.internal(TAG, "Reporting ad display requested");
        }

        public void reportAdViewed(int provider, int adZoneId) {
            FuseLog.internal(TAG, "Reporting ad viewed: " + provider);
        }

        public void reportAdClicked(int provider, int adZoneId, float durationInSeconds) {
            FuseLog.internal(TAG, "Reporting ad clicked: " + provider);
        }

        public void reportAdClosed(int provider, int adZoneId, float durationInSeconds) {
            FuseLog.internal(TAG, "Reporting ad closed: " + provider);
        }

        public void reportAdCompleted(int provider, int adZoneId, float durationInSeconds) {
            FuseLog.internal(TAG, "Reporting ad completed: " + provider);
        }
    }

    // Members
    private final AdTrackingReporter reporter;
    /**
     * Started at the top of displayAd and read on click, close and completion, so those durations
     * are measured from the last display request.
     */
    private DurationTimer durationTimer;
    private AdLoader adLoaderTask;                      // Loads each provider of the waterfall
    private Map<Integer, AdProvider> allProviders;      // Fuse, Applifier, etc... all providers
    private HashMap<String, AdZone> adZones;            // Known ad zones by name
    private int adId;                                   // Ad Id used for the Fuse ad
    private Handler handler;                            // UI handler
    private boolean waitingToDisplayAd;                 // Waiting for ad to become available to display
    private String adZoneName;                          // Current Ad Zone name
    private AdZone currentAdZone;                       // Current Ad Zone object
    private AdManagerListener listener;                 // Ad status listener
    /**
     * Either 1 or 13, set on each displayAd call from the current waterfall. Events from provider
     * 1 are reported to the tracker under this id instead.
     */
    private int fuseAdType = AdProvider.FUSE;

    /**
     * Constructor
     * @param adProviders The list of providers available to display ads.
     * @param adZones The list of ad zones available
     */
    public AdManager(AdProvider[] adProviders,
                     HashMap<String, AdZone> adZones) {
        this(adProviders, adZones, new AdTrackingReporter());
    }

    public AdManager(AdProvider[] adProviders,
                     HashMap<String, AdZone> adZones,
                     AdTrackingReporter reporter) {
        this(adProviders, adZones, reporter, new DurationTimer());
    }

    /**
     * Providers are keyed by getId(), so for a duplicate id the later one wins the map slot,
     * though both get this manager as listener. A null array gives an empty map; a null element
     * throws. The handler is bound to the main looper, so the display timeout always runs on the
     * UI thread.
     */
    public AdManager(AdProvider[] adProviders,
                     HashMap<String, AdZone> adZones,
                     AdTrackingReporter reporter,
                     DurationTimer durationTimer) {
        this.reporter = reporter;
        this.durationTimer = durationTimer;
        this.adZones = adZones != null ? adZones : new HashMap<String, AdZone>();
        this.handler = new Handler(Looper.getMainLooper());
        Map<Integer, AdProvider> allProviders = new HashMap<Integer, AdProvider>();
        if (adProviders != null) {
            for (AdProvider provider : adProviders) {
                provider.setListener(this);
                allProviders.put(provider.getId(), provider);
            }
        }
        this.allProviders = allProviders;
    }

    /**
     * This method updates the settings of the individual ad providers as well as the ad zones.
     *
     * @param settings The settings for this ad manager.
     */
    public void updateSettings(Settings settings) {
        if (settings == null) {
            throw new IllegalArgumentException("Settings param may not be null");
        }
        if (settings.fuseAdId > 0) {
            this.adId = settings.fuseAdId;
        }
        // currentAdZone is not reset here; getCurrentAdZone looks the stored name up again in the
        // new map.
        if (settings.adZones != null) {
            this.adZones = settings.adZones;
        }

        // update each of our providers
        for (AdProvider provider : allProviders.values()) {
            FuseLog.v(TAG, "Updating provider: " + provider.getId());
            provider.onSettingsUpdated(settings);
        }

        // now that all providers are updated, load ads for the current ad zone
        loadAdsForCurrentAdZone(3*1000, false);
    }

    /**
     * Sets the current ad zone.
     *
     * @param adZoneName the name of the current ad zone we're using
     */
    public void setAdZone(String adZoneName) {
        // The name is lowercased, so lookups only match zone keys stored in lower case. A null
        // name finds nothing and falls through to the "default" zone.
        this.adZoneName = adZoneName != null ? adZoneName.toLowerCase() : null;
        this.currentAdZone = this.adZones.get(this.adZoneName);
    }

    /**
     * Gets the current AdZone object
     * <p>
     * Note: The current AdZone will never be blank. If a zone name was previously
     * set but no longer exists, this will return the default AdZone instead.<br>
     * <p>
     * @return The current AdZone object. Will return null only if there are no
     * ad zones.
     */
    public AdZone getCurrentAdZone() {
        // get the ad zone in case it changed
        this.currentAdZone = adZones.get(this.adZoneName);
        // The fallback is returned but not stored, so currentAdZone stays null while the default
        // zone is in use.
        if (this.currentAdZone == null) {
            // default to the default ad zone
            return adZones.get("default");
        }
        return this.currentAdZone;
    }

    /**
     * Gets the current AdZone Id
     * @return The current AdZone Id.  Will return 0 if there are no ad zones.
     */
    public int getCurrentAdZoneId() {
        AdZone zone = getCurrentAdZone();
        if (zone == null) {
            return 0;
        }
        return zone.id;
    }

    /**
     * Loads all ads for the current ad zone.
     * <p>
     * This method will initiate loading for the waterfall of the current ad zone. The providers
     * defined in that waterfall will be loaded in the order defined in the waterfall. While they
     * are loading, any one of them can be accessed for displaying an ad.
     */
    public void loadAdsForCurrentAdZone() {
        // 3*1000 = 3000 ms between providers in the waterfall.
        loadAdsForCurrentAdZone(3*1000, false);
    }

    /**
     * Loads all ads for the current ad zone with a delay between providers.
     * <p>
     * This method will initiate loading for the waterfall of the current ad zone. The providers
     * defined in that waterfall will be loaded in the order defined in the waterfall.  The provider
     * loading will be staggered by millisecondsBetweenProviders.
     * <p/>
     * While they are loading, any one of them can be accessed for displaying an ad.
     *
     * @param millisecondsBetweenProviders number of milliseconds to wait until the next provider
     *                                     is tried.
     * @param loadAHAFromCache passed on to the loader.
     */
    public void loadAdsForCurrentAdZone(long millisecondsBetweenProviders, boolean loadAHAFromCache) {
        // Only one loader runs at a time; a new load always stops the previous waterfall first.
        if (adLoaderTask != null) {
            adLoaderTask.stop();
            adLoaderTask = null;
        }

        AdZone adZone = getCurrentAdZone();
        // With no zone at all, no loader starts and noProvidersReadyToLoad is not sent.
        if (adZone == null) {
            FuseLog.w(TAG, "Tried to load ads, no zone configurations are present");
            return;
        }
        ArrayList<AdProvider> providers = getAdProvidersForWaterfall(adZone.waterfall);

        // The loader gets its own main-looper handler. removeCallbacksAndMessages on this.handler
        // therefore cancels only the display timeout, never the loader's scheduled steps.
        adLoaderTask = new AdLoader(providers, new Handler(Looper.getMainLooper()), millisecondsBetweenProviders, loadAHAFromCache,
                new AdLoader.OnFailedToLoadListener() {
                    @Override
                    public void onNoProvidersCanLoad() {
                        // notify the listener that there are no providers
                        // that are willing or able to load
                        if (listener != null) {
                            listener.noProvidersReadyToLoad();
                        }
                    }
                });
        adLoaderTask.start();
    }

    /**
     * Gets a subset of the <code>allProviders</code> that are in the provided <code>waterfall</code>.
     *
     * @param waterfall A list of providers
     * @return All providers that are both in <code>allProviders</code> as well as in <code>waterfall</code>.
     */
    private ArrayList<AdProvider> getAdProvidersForWaterfall(Waterfall waterfall) {
        // Keeps waterfall order and skips ids with no registered provider. Because 13 maps to 1, a
        // waterfall [13, 5, 1] with providers 1 and 5 registered gives [p1, p5, p1].
        ArrayList<AdProvider> providers = new ArrayList<AdProvider>(waterfall.size());

        for (int id : waterfall.getOrderedProviders()) {
            // provider id 13 is served by the provider registered under id 1
            if (id == AdProvider.FUSE_CROSS_PROMO) {
                id = AdProvider.FUSE;
            }

            AdProvider provider = allProviders.get(id);
            if (provider != null) {
                providers.add(provider);
            }
        }

        return providers;
    }

    /**
     * Determines if any of the providers in the current AdZone is available to display an Ad.
     *
     * @return true if any of the providers in the current ad zone's waterfall is ready to
     * display an ad. False otherwise.
     */
    public boolean isAdAvailable() {
        AdZone zone = getCurrentAdZone();
        if (zone == null) return false;

        ArrayList<AdProvider> providers = getAdProvidersForWaterfall(zone.waterfall);

        for (AdProvider provider : providers) {
            if (provider.isAdAvailable()) {
                FuseLog.internal(TAG, "isAdAvailable() found available provider: " + provider.toString());
                return true;
            }
        }

        return false;
    }

    /**
     * Accesses the Waterfall object for the current ad zone.
     *
     * @return The waterfall for the current ad zone.  Will return null if there
     * are no ad zones.
     */
    public Waterfall getWaterfall() {
        AdZone zone = getCurrentAdZone();
        if (zone != null) {
            return zone.waterfall;
        }
        return null;
    }

    public int getAdId() {
        return adId;
    }

    public Map<Integer, AdProvider> getAllProviders() {
        return allProviders;
    }

    /**
     * Queries all currently available providers in the current ad zone's
     * waterfall to see if they are ready to display an ad.  When the first provider
     * returning an affirmative for isAdAvailable() is found, that provider is requested
     * to display an ad and this method returns true if it did.  If no providers display
     * an Ad and showAdWithinMillis is positive, the ads are loaded again and the first one
     * becoming available within that time is displayed.
     *
     * @param showAdWithinMillis how long to wait for an ad to become available, 0 to not wait.
     * @param millisecondsBetweenProviders interval between providers when loading again.
     * @return true if an Ad will be displayed, false otherwise.
     */
    public boolean displayAd(final long showAdWithinMillis, final long millisecondsBetweenProviders) {
        // Timing starts before any check, so it restarts even when this call ends up showing
        // nothing.
        durationTimer.startTiming();

        // Drops the timeout of any earlier call, so at most one timeout is pending and a stale one
        // cannot fire after a new request.
        handler.removeCallbacksAndMessages(null);
        waitingToDisplayAd = false;

        AdZone zone = getCurrentAdZone();
        if (zone == null) {
            FuseLog.w(TAG, "No ad zones available, aborting displayAd()");
            FuseLog.TOAST("No ad zones available");
            return false;
        }
        FuseLog.TOAST(zone.name + ": " + zone.waterfall.toString());

        // Decides the id that later view, click, close and completion events from provider 1 are
        // reported under.
        if (zone.waterfall.contains(AdProvider.FUSE_CROSS_PROMO)) {
            fuseAdType = AdProvider.FUSE_CROSS_PROMO;
        } else {
            fuseAdType = AdProvider.FUSE;
        }

        ArrayList<AdProvider> providers = getAdProvidersForWaterfall(zone.waterfall);

        // The first provider in waterfall order that is available and accepts displayAd wins. A
        // refusal moves on to the next provider.
        for (AdProvider provider : providers) {
            if (provider.isAdAvailable()) {
                FuseLog.internal(TAG, "Attempting to display ad with provider: " + provider.getId());
                boolean didDisplay = provider.displayAd();
                if (didDisplay) {
                    // Reports the provider's own id here, not the remapped fuseAdType.
                    reporter.reportAdDisplayRequested(provider.getId(), getCurrentAdZoneId());
                    return true;
                }
                else {
                    FuseLog.internal(TAG, "AdProvider.displayAd() return false: " + provider.getId());
                }
            }
        }

        // Zero or negative returns false at once, with no reload and no timeout.
        if (showAdWithinMillis > 0) {
            // no ad available to display. let's try once more to load ads from the waterfall
            loadAdsForCurrentAdZone(millisecondsBetweenProviders, false);
            // wait some time for any provider to finish loading.
            waitingToDisplayAd = true;
            // Cancelled by onAdAvailable if a provider in this zone becomes ready first. Otherwise
            // the listener is told the wait ran out.
            handler.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     waitingToDisplayAd = false;
                     if (listener != null) {
                         listener.adCouldNotBeDisplayedWithinTimeout(showAdWithinMillis,
                                 adZoneName);
                     }
                 }
             }, showAdWithinMillis);
        }
        // Provider 0 records a request that displayed nothing. This is also reported when a wait
        // was just started.
        reporter.reportAdDisplayRequested(0, getCurrentAdZoneId());
        return false;
    }

    @Override
    public void onAdAvailable(AdProvider provider) {
        AdZone adZone = getCurrentAdZone();
        // Provider 1 also serves a waterfall's 13.
        final boolean inAdZone = adZone != null && (adZone.waterfall.contains(provider.getId())
                || (provider.getId() == AdProvider.FUSE && adZone.waterfall.contains(AdProvider.FUSE_CROSS_PROMO)));
        FuseLog.internal(TAG, "Ad Available: " + provider.getId() + ", In current Ad Zone: " + inAdZone);

        // The first in-zone ad cancels the pending timeout and stops the loader, so no further
        // providers in the waterfall are started.
        if (inAdZone) {
            // cancel any waiting timers
            handler.removeCallbacksAndMessages(null);
            if (adLoaderTask != null) {
                adLoaderTask.stop();
            }
        }

        // see if we are waiting to display an ad
        if (waitingToDisplayAd) {
            if (inAdZone) {
                // we've got an ad available to display
                FuseLog.i(TAG, "Ad became available while waiting to display and is in current ad zone");
                // A zero wait stops this call from reloading or waiting again. If it fails, no
                // timeout is left pending, because it was cancelled above.
                displayAd(0, 0);
            }
            else {
                FuseLog.i(TAG, "Ad became available while waiting to display but provider is not in current ad zone");
            }
        }

        if (listener != null) {
            // Sent for every provider, including ones outside the current zone, and after any
            // display attempt above.
            listener.adIsReady(provider.getId(), inAdZone);
        }
    }

    /**
     * Load failures cause no action or listener callback here.
     */
    @Override
    public void onAdFailedToLoad(AdProvider provider) {

    }

    @Override
    public void onAdDisplayed(AdProvider provider) {
        int id = provider.getId();
        // The tracker sees the remapped id (1 or 13); the listener below still receives the
        // provider's own id.
        if (id == AdProvider.FUSE) id = fuseAdType;

        FuseLog.internal(TAG, "Ad Displayed: " + id);
        reporter.reportAdViewed(id, getCurrentAdZoneId());
        if (listener != null) {
            listener.adDidDisplay(provider.getId());
        }
    }

    @Override
    public void onAdClicked(AdProvider provider) {
        int id = provider.getId();
        if (id == AdProvider.FUSE) id = fuseAdType;

        FuseLog.internal(TAG, "Ad Clicked: " + id);

        // Falls back to 0 seconds when the timer throws IllegalStateException.
        float durationInSeconds = 0f;
        try {
            durationInSeconds = durationTimer.getDurationInSeconds();
        }
        catch (IllegalStateException e) {}
        reporter.reportAdClicked(id, getCurrentAdZoneId(), durationInSeconds);
        if (listener != null) {
            listener.adWasClicked(provider.getId());
        }
    }

    @Override
    public void onAdClosed(AdProvider provider) {
        int id = provider.getId();
        if (id == AdProvider.FUSE) id = fuseAdType;

        FuseLog.internal(TAG, "Ad Closed: " + id);

        float durationInSeconds = 0f;
        try {
            durationInSeconds = durationTimer.getDurationInSeconds();
        }
        catch (IllegalStateException e) {}
        reporter.reportAdClosed(id, getCurrentAdZoneId(), durationInSeconds);
        if (listener != null) {
            listener.adDidClose(provider.getId(), adZoneName);
        }
    }

    @Override
    public void onAdCompleted(AdProvider provider) {
        int id = provider.getId();
        if (id == AdProvider.FUSE) id = fuseAdType;

        FuseLog.internal(TAG, "Ad Completed: " + id);

        float durationInSeconds = 0f;
        try {
            durationInSeconds = durationTimer.getDurationInSeconds();
        }
        catch (IllegalStateException e) {}
        // Completion is reported to the tracker only; the listener gets no callback for it.
        reporter.reportAdCompleted(id, getCurrentAdZoneId(), durationInSeconds);
    }

    @Override
    public void onWillLeaveApp(AdProvider provider){
        if (listener != null) {
            listener.adWillLeaveApp(provider.getId());
        }
    }
    /**
     * Single listener; null turns off all callbacks.
     */
    public void setListener(AdManagerListener listener) {
        this.listener = listener;
    }

    public AdManagerListener getListener() {
        return listener;
    }
}
