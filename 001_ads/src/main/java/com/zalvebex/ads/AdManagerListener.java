package com.zalvebex.ads;

/**
 * Receives ad status from AdManager. Ids are the providers' own getId() values, not the remapped
 * ids sent to the tracker. adCouldNotBeDisplayedWithinTimeout is always delivered on the main
 * looper.
 */
public interface AdManagerListener {

    /**
     * Called when a provider has an ad ready to show.
     *
     * @param provider The id of the provider.
     * @param isVisible true if the provider is in the current ad zone, false otherwise. This can be used to
     * determine whether or not to show the display ad button.
     */
    public void adIsReady(int provider, boolean isVisible);

    /**
     * Called when we called {@link AdManager#displayAd(long, long)} but nothing could be
     * loaded.
     * @param withinMilliseconds the number of milliseconds we waited for a provider to be ready.
     * @param adZoneName the name of the current ad zone.
     */
    public void adCouldNotBeDisplayedWithinTimeout(long withinMilliseconds, String adZoneName);

    /**
     * Called when we cannot display any ad.  The {@link com.zalvebex.ads.AdManager#loadAdsForCurrentAdZone()}
     * function was called, but no provider was able to load.
     */
    public void noProvidersReadyToLoad();

    /**
     * Called when an ad has been displayed.
     *
     * @param provider The id of the provider.
     */
    public void adDidDisplay(int provider);

    /**
     * Called right after the ad has been closed.
     * @param provider The id of the provider.
     * @param adZoneName the name of the current ad zone.
     */
    public void adDidClose(int provider, String adZoneName);

    /**
     * Called when the user clicks on the ad.
     *
     * @param provider The id of the provider.
     */
    public void adWasClicked(int provider);

    /**
     * Called when the ad is about to leave the app.
     *
     * @param provider The id of the provider.
     */
    public void adWillLeaveApp(int provider);
}
