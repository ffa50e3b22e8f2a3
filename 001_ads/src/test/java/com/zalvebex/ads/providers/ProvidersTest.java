/*
 * Each test fills one network's fields of the Recorder's settings, starts a manager whose zone 7
 * waterfall holds that provider's id, and compares the full event list from load to close. The
 * providers are built with the factories from their own classes and run on Robolectric's main
 * looper, so callbacks they post are drained with Recorder.idle or idleFor.
 */
package com.zalvebex.ads.providers;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zalvebex.ads.AdManager;
import com.zalvebex.ads.OrientationProvider;
import com.zalvebex.ads.Recorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Each network's provider as the app uses it: settings, zone, load, show, and the events relayed.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
    private final Recorder recorder = new Recorder();
    /**
     * The same object Recorder.start hands to the manager, so fields set here before start are
     * seen.
     */
    private final AdManager.Settings settings = recorder.settings;

    /**
     * For providers that have no ad ready right after the close.
     */
    private void showsAndRelays(AdManager manager, String... events) {
        showsAndRelays(manager, false, events);
    }

    /** nextAdReady: the SDK, set up once, fetches the next ad by itself after the close. */
    private void showsAndRelays(AdManager manager, boolean nextAdReady, String... events) {
        assertTrue(manager.isAdAvailable());
        assertTrue(manager.displayAd(0, 0));
        Recorder.idle();
        // Idling first lets the close-side callbacks run before availability and the list are
        // compared.
        assertEquals(nextAdReady, manager.isAdAvailable());
        assertEquals(asList(events), recorder.events);
    }

    @Test
    public void applifier() {
        settings.applifierId = "12345";
        AdManager manager = recorder.start(new int[]{4}, new ApplifierAdProvider(new ApplifierAdProvider.ImpactFactory()));
        // After the close the provider reports ready 4 again, with no new load call from the test.
        showsAndRelays(manager, true, "ready 4", "report requested 4 zone 7", "report viewed 4", "displayed 4",
                "report completed 4 0", "report closed 4 0", "closed 4", "ready 4");
        new ApplifierAdProvider(new ApplifierAdProvider.ImpactFactory()).onImpactClose(); // no listener: dropped
    }

    @Test
    public void mopubShowsTheAdUnitOfTheOrientation() {
        settings.mopubPortraitAdUnitId = "portrait-unit";
        settings.mopubLandscapeAdUnitId = "landscape-unit";
        settings.activity = recorder.activity;
        MopubAdProvider provider = new MopubAdProvider(new MopubAdProvider.InterstitialFactory(), new OrientationProvider(recorder.activity));
        AdManager manager = recorder.start(new int[]{2}, provider);
        // Two ready entries at start; the first show, in the default portrait orientation, used
        // the portrait unit, so only the landscape one is still ready.
        showsAndRelays(manager, "ready 2", "ready 2", "report requested 2 zone 7", "report viewed 2", "displayed 2",
                "report closed 2 0", "closed 2");
        assertFalse(provider.getPortraitInterstitial().isReady());
        assertTrue(provider.getLandscapeInterstitial().isReady());

        RuntimeEnvironment.setQualifiers("land");
        recorder.events.clear();
        // In landscape the second show uses the unit loaded earlier, so no ready precedes it.
        showsAndRelays(manager, "report requested 2 zone 7", "report viewed 2", "displayed 2", "report closed 2 0", "closed 2");
    }

    @Test
    public void startApp() {
        settings.startAppId = "app";
        settings.startAppDeveloperId = "dev";
        AdManager manager = recorder.start(new int[]{19}, new StartAppAdProvider());
        showsAndRelays(manager, "ready 19", "report requested 19 zone 7", "report viewed 19", "displayed 19",
                "report closed 19 0", "closed 19");
    }

    @Test
    public void liveRailPlaysInItsActivity() {
        settings.liveRailId = "lr-1";
        // Reuses the instance an earlier test may have left, since getInstance can return one.
        LiveRailAdProvider provider = LiveRailAdProvider.getInstance() != null ? LiveRailAdProvider.getInstance() : new LiveRailAdProvider();
        AdManager manager = recorder.start(new int[]{18}, provider);
        // displayAd starts LRActivity from the test activity; the test builds the activity from
        // that intent.
        assertTrue(manager.displayAd(0, 0));
        Intent intent = shadowOf(recorder.activity).getNextStartedActivity();
        ActivityController<LRActivity> controller = Robolectric.buildActivity(LRActivity.class, intent).setup();
        // The click logs leave before the click report, unlike the order in AdManagerTest.
        provider.getAdView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(controller.get().isFinishing());
        // After 15 s the ad ends by itself: completion and close report 15, and the activity
        // finishes.
        assertEquals(asList("ready 18", "report requested 18 zone 7", "report viewed 18", "displayed 18", "leave 18",
                "report clicked 18 0", "clicked 18", "report completed 18 15", "report closed 18 15", "closed 18"), recorder.events);

        // Back pressed 5 s into the next ad: the ad stops and reports the close, with no completion.
        recorder.events.clear();
        provider.loadAd();
        Recorder.idle();
        assertTrue(manager.displayAd(0, 0));
        controller = Robolectric.buildActivity(LRActivity.class, shadowOf(recorder.activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The extra 15 s of idling shows that no late completion follows the teardown.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(asList("ready 18", "report requested 18 zone 7", "report viewed 18", "displayed 18",
                "report closed 18 5", "closed 18"), recorder.events);
        // The provider drops its activity reference after the teardown.
        assertNull(provider.liveRailActivity);
    }

    @Test
    public void loopMe() {
        settings.loopMeId = "loopme-key";
        AdManager manager = recorder.start(new int[]{15}, new LoopMeAdProvider());
        showsAndRelays(manager, "ready 15", "report requested 15 zone 7", "report viewed 15", "displayed 15",
                "report closed 15 0", "closed 15");
    }

    @Test
    public void adColony() {
        settings.adColonyId = "app-id";
        settings.adColonyZones = "zone-1";
        AdManager manager = recorder.start(new int[]{11}, new AdColonyAdProvider());
        showsAndRelays(manager, true, "ready 11", "report requested 11 zone 7", "report viewed 11", "displayed 11",
                "report completed 11 0", "report closed 11 0", "closed 11", "ready 11");
        recorder.events.clear();
        // A second cycle starts from the ad fetched after the first close, so it has no leading
        // ready.
        showsAndRelays(manager, true, "report requested 11 zone 7", "report viewed 11", "displayed 11",
                "report completed 11 0", "report closed 11 0", "closed 11", "ready 11");
    }

    @Test
    public void vungle() {
        settings.vungleId = "vungle-app";
        AdManager manager = recorder.start(new int[]{5}, new VungleAdProvider(new VungleAdProvider.VungleWrapper()));
        // No ready entry appears at start or after the close, yet the ad is available both times.
        showsAndRelays(manager, true, "report requested 5 zone 7", "report viewed 5", "displayed 5",
                "report completed 5 0", "report closed 5 0", "closed 5");
    }

    @Test
    public void millennialInterstitialAndVideo() {
        settings.millennialInterstitialId = "";
        settings.millennialVideoId = "video-apid";
        MillennialAdProvider.MillennialFactory factory = new MillennialAdProvider.MillennialFactory();
        MillennialAdProvider interstitial = new MillennialInterstitialAdProvider(factory);
        MillennialAdProvider video = new MillennialVideoAdProvider(factory);
        AdManager manager = recorder.start(new int[]{3, 12}, interstitial, video);
        // The empty interstitial id makes loadAd false, so the waterfall 3, 12 falls through to
        // the video provider at once.
        assertFalse(interstitial.loadAd());
        showsAndRelays(manager, "ready 12", "report requested 12 zone 7", "report viewed 12", "displayed 12",
                "report closed 12 0", "closed 12");
        // A tap on the video's interstitial ends the list with the listener's click.
        video.onSingleTap(video.getInterstitial());
        assertEquals("clicked 12", recorder.events.get(recorder.events.size() - 1));

        settings.millennialInterstitialId = "interstitial-apid";
        // Once the interstitial id is set, new settings let that provider load too.
        manager.updateSettings(settings);
        Recorder.idle();
        assertTrue(interstitial.isAdAvailable());
    }
}
