/*
 * Robolectric tests that set up UnityAdsAdAdapter and its ApplifierAdAdapter subtype through
 * setListener, init and loadAd, idle the main looper so posted callbacks run, and compare the
 * recorded event names in order. Two tests call the adapter's Unity Ads callbacks directly
 * instead.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.ads.UnityAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EventRecorder recorder = new EventRecorder();

    private UnityAdsAdAdapter load(UnityAdsAdAdapter adapter, String zone, String rewarded) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("applifier_id", "0123");
        // A null zone leaves the key out of the map, which is how missingZoneIsNoFill builds its
        // input.
        if (zone != null) params.put("applifier_zone_id", zone);
        params.put("isRewarded", rewarded);
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        return adapter;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsAndShowsAdsOfBothAdapters() {
        for (UnityAdsAdAdapter adapter : Arrays.asList(new UnityAdsAdAdapter(), new ApplifierAdAdapter())) {
            // Only the Applifier run passes a rewarded flag ("TRUE", in upper case), and only its
            // expected events include "rewarded".
            load(adapter, "video", adapter instanceof ApplifierAdAdapter ? "TRUE" : null);
            idle();
            assertTrue(adapter.isAdAvailable());
            adapter.displayAd();
            idle();
        }
        // Both adapters share one recorder, so the list holds four events from the first run, then
        // five from the second.
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "closed",
                "loaded", "displayed", "completed", "rewarded", "closed"), recorder.events);
    }

    @Test
    public void missingZoneIsNoFill() {
        load(new UnityAdsAdAdapter(), null, "false");
        // No idle runs before this check, so this failure is reported inside loadAd itself.
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_NO_FILL"), recorder.events);
    }

    @Test
    public void waitingPlacementLoadsLaterAndReadyOneAtOnce() {
        UnityAdsAdAdapter adapter = load(new UnityAdsAdAdapter(), "waiting", "false");
        // A "waiting" placement reports nothing until the looper idles.
        assertEquals(0, recorder.events.size());
        idle();
        adapter.loadAd(activity, new HashMap<String, String>());
        // Together with the empty-map loadAd above, this adds exactly one more "loaded".
        adapter.onUnityAdsReady("another placement");
        assertEquals(Arrays.asList("loaded", "loaded"), recorder.events);
    }

    @Test
    public void mapsErrorsAndFinishStates() {
        UnityAdsAdAdapter adapter = new UnityAdsAdAdapter();
        adapter.setListener(recorder);
        // Errors go out in enum declaration order, so the first ten expected entries line up with
        // UnityAdsError.values().
        for (UnityAds.UnityAdsError error : UnityAds.UnityAdsError.values()) adapter.onUnityAdsError(error, "");
        adapter.onUnityAdsFinish("p", UnityAds.FinishState.SKIPPED);
        adapter.onUnityAdsFinish("p", UnityAds.FinishState.ERROR);
        String adapterError = "failedToLoad:PROVIDER_ADAPTER_ERROR";
        // Only the third error maps to INVALID_PARAMETERS, and only the fourth and ninth map to
        // failedToDisplay. SKIPPED yields skipped then closed, and ERROR yields failedToDisplay
        // then closed.
        assertEquals(Arrays.asList(adapterError, adapterError, "failedToLoad:INVALID_PARAMETERS", "failedToDisplay",
                adapterError, adapterError, adapterError, adapterError, "failedToDisplay", adapterError,
                "skipped", "closed", "failedToDisplay", "closed"), recorder.events);
    }
}
