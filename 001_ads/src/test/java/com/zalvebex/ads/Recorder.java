/*
 * Subclasses AdManager.AdTrackingReporter and implements AdManagerListener, so one object logs
 * both the manager's listener calls and its reports into events, in call order. Report entries
 * start with report, durations are rounded to whole seconds, and an ad that is ready but not
 * visible gets elsewhere appended.
 */
package com.zalvebex.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalvebex.ads.providers.AdProvider;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The host app in the core tests: the AdManager's listener and its tracking reporter, recording
 * each call by name.
 */
public class Recorder extends AdManager.AdTrackingReporter implements AdManagerListener {
    public final List<String> events = new ArrayList<String>();
    /**
     * A started Robolectric activity; tests read the intents it starts.
     */
    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Tests fill this before start; start adds the activity and zones to the same object.
     */
    public final AdManager.Settings settings = new AdManager.Settings();

    /** Builds the manager with a "default" zone (id 7) of the given waterfall and hands it the settings. */
    public AdManager start(int[] waterfall, AdProvider... providers) {
        // The reporter is this object; the second argument stays null.
        AdManager manager = new AdManager(providers, null, this);
        manager.setListener(this);
        settings.activity = activity;
        settings.adZones = new HashMap<String, AdZone>();
        settings.adZones.put("default", new AdZone(7, "default", new Waterfall(waterfall)));
        manager.updateSettings(settings);
        // idle runs only tasks already due, so loads posted with a delay still need idleFor.
        idle();
        return manager;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * isVisible false appends elsewhere, as for an ad from a provider outside the zone's waterfall
     * in AdManagerTest.
     */
    public void adIsReady(int provider, boolean isVisible) { events.add("ready " + provider + (isVisible ? "" : " elsewhere")); }

    public void adCouldNotBeDisplayedWithinTimeout(long withinMilliseconds, String adZoneName) { events.add("timeout " + withinMilliseconds + " " + adZoneName); }

    public void noProvidersReadyToLoad() { events.add("no providers"); }

    public void adDidDisplay(int provider) { events.add("displayed " + provider); }

    public void adDidClose(int provider, String adZoneName) { events.add("closed " + provider); }

    public void adWasClicked(int provider) { events.add("clicked " + provider); }

    public void adWillLeaveApp(int provider) { events.add("leave " + provider); }

    @Override
    public void reportAdDisplayRequested(int provider, int adZoneId) { events.add("report requested " + provider + " zone " + adZoneId); }

    /**
     * Only the provider is logged; the zone is dropped.
     */
    @Override
    public void reportAdViewed(int provider, int adZoneId) { events.add("report viewed " + provider); }

    /**
     * Math.round: 2.4 s logs 2 and 2.5 s logs 3.
     */
    @Override
    public void reportAdClicked(int provider, int adZoneId, float durationInSeconds) { events.add("report clicked " + provider + " " + Math.round(durationInSeconds)); }

    @Override
    public void reportAdClosed(int provider, int adZoneId, float durationInSeconds) { events.add("report closed " + provider + " " + Math.round(durationInSeconds)); }

    @Override
    public void reportAdCompleted(int provider, int adZoneId, float durationInSeconds) { events.add("report completed " + provider + " " + Math.round(durationInSeconds)); }
}
