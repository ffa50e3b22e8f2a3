/*
 * Drives AdManager on Robolectric's paused main looper, with FakeProvider objects whose load,
 * availability and display answers each test sets. The Recorder is both listener and tracking
 * reporter, and the providers write into the same events list. Every assertion therefore checks
 * the interleaved order of provider calls, listener calls and reports, and delayed steps run only
 * when idleFor advances the clock.
 */
package com.zalvebex.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalvebex.ads.providers.AdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Recorder recorder = new Recorder();
    private final List<String> events = recorder.events;

    /** A provider whose loading and ads the test decides. */
    class FakeProvider extends AdProvider {
        final int id;
        boolean canLoad = true, available, accepts = true;

        FakeProvider(int id) { this.id = id; }

        public String getName() { return "Fake" + id; }

        public int getId() { return id; }

        public void onSettingsUpdated(AdManager.Settings settings) { events.add("settings " + id); }

        public boolean loadAd() { events.add("load " + id); return canLoad; }

        public boolean isAdAvailable() { return available; }

        public boolean displayAd() { events.add("display " + id); return accepts; }

        /**
         * available is set before the callback, so an isAdAvailable check made during it already
         * sees true.
         */
        void becomesAvailable() { available = true; listener.onAdAvailable(this); }
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void zonesAndWaterfallLoading() {
        FakeProvider p2 = new FakeProvider(2), p4 = new FakeProvider(4), p5 = new FakeProvider(5);
        AdManager manager = new AdManager(new AdProvider[]{p2, p4, p5}, null, recorder);
        manager.setListener(recorder);
        recorder.settings.adZones = new HashMap<String, AdZone>();
        recorder.settings.adZones.put("default", new AdZone(1, "default", new Waterfall(4, 2)));
        recorder.settings.adZones.put("menu", new AdZone(2, "menu", new Waterfall(5)));
        manager.updateSettings(recorder.settings);
        // updateSettings hands the settings to each provider in array order, then loads the
        // default zone's waterfall (4, 2) from its head.
        assertEquals(asList("settings 2", "settings 4", "settings 5", "load 4"), events);
        // Nothing at 2999 ms and load 2 at 3000 ms: the next provider follows a started one 3000
        // ms later.
        idleFor(2999);
        assertEquals(4, events.size());
        idleFor(1);
        assertEquals("load 2", events.get(4));

        manager.setAdZone("Menu");
        assertEquals(2, manager.getCurrentAdZoneId());
        manager.setAdZone("unknown");
        assertEquals("default", manager.getCurrentAdZone().name);

        events.clear();
        p2.canLoad = p4.canLoad = false;
        manager.loadAdsForCurrentAdZone();
        // With both refusing, the loader moves on at once and, reaching the end with none started,
        // reports no providers.
        assertEquals(asList("load 4", "load 2", "no providers"), events);
    }

    @Test
    public void loaderGoesOnAtOnceAfterARefusalAndStopsWhenAnAdComesIn() {
        FakeProvider p2 = new FakeProvider(2), p4 = new FakeProvider(4), p5 = new FakeProvider(5);
        p4.canLoad = false;
        AdManager manager = recorder.start(new int[]{4, 2, 5}, p2, p4, p5);
        assertEquals(asList("settings 2", "settings 4", "settings 5", "load 4", "load 2"), events);
        p2.becomesAvailable();
        // No load 5 even after 10 s: the ad that came in stopped the scheduled step.
        idleFor(10000);
        assertEquals("ready 2", events.get(5));
        assertEquals(6, events.size());
        assertTrue(manager.isAdAvailable());
    }

    @Test
    public void displayShowsTheFirstAvailableInWaterfallOrder() {
        FakeProvider p2 = new FakeProvider(2), p4 = new FakeProvider(4), p5 = new FakeProvider(5);
        AdManager manager = recorder.start(new int[]{5, 4, 2}, p2, p4, p5);
        p2.available = p4.available = true;
        p4.accepts = false;
        events.clear();
        assertTrue(manager.displayAd(0, 0));
        // 5 is skipped as not available, 4 is asked but declines, and 2 shows; only the provider
        // that showed is reported.
        assertEquals(asList("display 4", "display 2", "report requested 2 zone 7"), events);
    }

    @Test
    public void displayWaitsForAnAdThenGivesUp() {
        FakeProvider p2 = new FakeProvider(2), p4 = new FakeProvider(4);
        AdManager manager = recorder.start(new int[]{2}, p2, p4);
        manager.setAdZone("default");
        events.clear();
        assertFalse(manager.displayAd(5000, 0));
        // No ad yet: the waterfall is reloaded, the request is reported with provider 0, and
        // displayAd returns false while it waits.
        assertEquals(asList("load 2", "report requested 0 zone 7"), events);
        events.clear();
        p4.becomesAvailable();
        p2.becomesAvailable();
        idleFor(5000);
        // 4 is outside the zone's waterfall, so it is logged as elsewhere; 2 arrives during the
        // 5000 ms wait and is shown at once, before its ready entry.
        assertEquals(asList("ready 4 elsewhere", "display 2", "report requested 2 zone 7", "ready 2"), events);

        p2.available = false;
        events.clear();
        assertFalse(manager.displayAd(1000, 0));
        idleFor(1000);
        assertEquals(asList("load 2", "report requested 0 zone 7", "timeout 1000 default"), events);
    }

    @Test
    public void eventsReachListenerAndReporterWithDurations() {
        FakeProvider fuse = new FakeProvider(1);
        fuse.available = true;
        AdManager manager = recorder.start(new int[]{13}, fuse);
        events.clear();
        assertTrue(manager.displayAd(0, 0));
        idleFor(2000);
        fuse.getListener().onAdDisplayed(fuse);
        fuse.getListener().onAdClicked(fuse);
        fuse.getListener().onWillLeaveApp(fuse);
        idleFor(1000);
        fuse.getListener().onAdCompleted(fuse);
        fuse.getListener().onAdClosed(fuse);
        // The zone lists 13, served by provider 1: the request names 1 and the later reports name
        // 13. Durations count from displayAd, so the click after 2000 ms reports 2 and completion
        // at 3000 ms reports 3, even though onAdDisplayed came at 2000 ms.
        assertEquals(asList("display 1", "report requested 1 zone 7", "report viewed 13", "displayed 1",
                "report clicked 13 2", "clicked 1", "leave 1", "report completed 13 3", "report closed 13 3", "closed 1"), events);
    }
}
