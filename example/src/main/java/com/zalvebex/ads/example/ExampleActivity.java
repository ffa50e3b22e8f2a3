/*
 * Builds an ad manager from ten providers (two of them share one Millennial factory) and registers
 * the activity as its listener. It then fills one settings object with the activity, a single zone
 * named "default" and an id for each provider, selects that zone and asks for a display at once.
 * All of this runs in onCreate. The rest of the class only turns each listener callback into one
 * info line under TAG, so anything that happens after the first request shows up only in the log.
 */
package com.zalvebex.ads.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalvebex.ads.AdManager;
import com.zalvebex.ads.AdManagerListener;
import com.zalvebex.ads.AdZone;
import com.zalvebex.ads.FuseInterstitial;
import com.zalvebex.ads.OrientationProvider;
import com.zalvebex.ads.Waterfall;
import com.zalvebex.ads.providers.AdColonyAdProvider;
import com.zalvebex.ads.providers.AdProvider;
import com.zalvebex.ads.providers.ApplifierAdProvider;
import com.zalvebex.ads.providers.FuseAdProvider;
import com.zalvebex.ads.providers.LiveRailAdProvider;
import com.zalvebex.ads.providers.LoopMeAdProvider;
import com.zalvebex.ads.providers.MillennialAdProvider;
import com.zalvebex.ads.providers.MillennialInterstitialAdProvider;
import com.zalvebex.ads.providers.MillennialVideoAdProvider;
import com.zalvebex.ads.providers.MopubAdProvider;
import com.zalvebex.ads.providers.StartAppAdProvider;
import com.zalvebex.ads.providers.VungleAdProvider;
import com.zalvebex.fuseapi.FuseAPI;

import java.util.HashMap;

/**
 * The host app's part: builds the AdManager with the core providers, hands it the settings and a
 * "default" zone, loads the zone's ads and shows the first that is ready, logging what its
 * listener gets under the tag "Example".
 */
public class ExampleActivity extends Activity implements AdManagerListener {
    /**
     * Public because the Robolectric launcher filters the captured log by this tag to print the
     * run's events.
     */
    public static final String TAG = "Example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FuseAPI's package and app names are static fields, so they are set for the whole
        // process, and set before any provider below is created.
        FuseAPI.packageName = getPackageName();
        FuseAPI.appName = "Example";

        // The same factory instance goes to both the interstitial and the video Millennial
        // providers, so the two share it.
        MillennialAdProvider.MillennialFactory millennial = new MillennialAdProvider.MillennialFactory();
        AdProvider[] providers = {
                new FuseAdProvider(FuseAdProvider.Mode.interstitial, new FuseAdProvider.FuseInterstitialFactory()),
                new ApplifierAdProvider(new ApplifierAdProvider.ImpactFactory()),
                new MopubAdProvider(new MopubAdProvider.InterstitialFactory(), new OrientationProvider(this)),
                new StartAppAdProvider(), new LiveRailAdProvider(), new LoopMeAdProvider(), new AdColonyAdProvider(),
                new VungleAdProvider(new VungleAdProvider.VungleWrapper()),
                new MillennialInterstitialAdProvider(millennial), new MillennialVideoAdProvider(millennial)};
        AdManager manager = new AdManager(providers, null);
        manager.setListener(this);

        AdManager.Settings settings = new AdManager.Settings();
        settings.activity = this;
        settings.adZones = new HashMap<String, AdZone>();
        // The zone is stored under the same name it is built with, and setAdZone selects it by
        // that name below. The waterfall's values are passed through as they stand.
        settings.adZones.put("default", new AdZone(1, "default", new Waterfall(4, 2, 19, 15, 11, 5, 3, 12, 18, 1)));
        settings.fuseAdId = 1;
        settings.fuseAction = "open";
        settings.fuseHtmlBody = "<a href=\"https://example.com\">Example ad</a>";
        settings.fuseAdSize = new FuseInterstitial.Size(480, 320, 320, 480);
        settings.applifierId = "10001";
        settings.mopubPortraitAdUnitId = "example-portrait";
        settings.mopubLandscapeAdUnitId = "example-landscape";
        settings.startAppId = "example-app";
        settings.startAppDeveloperId = "example-developer";
        settings.liveRailId = "example-publisher";
        settings.loopMeId = "example-key";
        settings.adColonyId = "example-app";
        settings.adColonyZones = "example-zone";
        settings.vungleId = "example-app";
        settings.millennialInterstitialId = "example-interstitial";
        settings.millennialVideoId = "example-video";
        manager.updateSettings(settings);

        manager.setAdZone("default");
        // Only the value displayAd returns at once is logged here. Anything reported later arrives
        // through the callbacks below, which the launcher lets run for 30 seconds of main-loop
        // time.
        Log.i(TAG, "display now: " + manager.displayAd(10000, 3000));
    }

    public void adIsReady(int provider, boolean isVisible) {
        // When isVisible is false the line gets a suffix, so for provider 7 it reads "ad ready
        // from provider 7 (not in this zone)".
        Log.i(TAG, "ad ready from provider " + provider + (isVisible ? "" : " (not in this zone)"));
    }

    public void adCouldNotBeDisplayedWithinTimeout(long withinMilliseconds, String adZoneName) {
        Log.i(TAG, "no ad within " + withinMilliseconds + " ms in zone " + adZoneName);
    }

    public void noProvidersReadyToLoad() {
        Log.i(TAG, "no providers ready to load");
    }

    public void adDidDisplay(int provider) {
        Log.i(TAG, "ad displayed by provider " + provider);
    }

    public void adDidClose(int provider, String adZoneName) {
        Log.i(TAG, "ad closed by provider " + provider + " in zone " + adZoneName);
    }

    public void adWasClicked(int provider) {
        Log.i(TAG, "ad clicked, provider " + provider);
    }

    public void adWillLeaveApp(int provider) {
        Log.i(TAG, "leaving the app for provider " + provider);
    }
}
