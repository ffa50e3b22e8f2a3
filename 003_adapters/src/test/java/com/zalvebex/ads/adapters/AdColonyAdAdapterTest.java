/*
 * Robolectric tests for AdColonyAdAdapter that build parameters holding an app id, a
 * comma-separated list of zones and the zone to load, then run a full init, load and display cycle
 * and compare the recorded event names. They also check that a missing app id fails the load, and
 * that a rewarded zone already loaded by one instance fails to load on a second.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdColonyAdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EventRecorder recorder = new EventRecorder();

    private static HashMap<String, String> params(String zone, String rewarded) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("adcolony_app_id", "app");
        params.put("adcolony_zone_ids", "first,video,v4vc,v4vc2");
        // The chosen zone is expected to be one of the four listed under "adcolony_zone_ids".
        params.put("adcolony_zone_id", zone);
        params.put("isRewarded", rewarded);
        return params;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void show(AdColonyAdAdapter adapter, HashMap<String, String> params) {
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        idle();
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        idle();
    }

    @Test
    public void showsVideo() {
        show(new AdColonyAdAdapter(), params("video", "false"));
        // The final "loaded" follows the close without another loadAd call.
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "closed", "loaded"), recorder.events);
    }

    @Test
    public void missingAppIdIsAdapterError() {
        HashMap<String, String> params = params("video", "false");
        params.remove("adcolony_app_id");
        AdColonyAdAdapter adapter = new AdColonyAdAdapter();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        // This is checked without idling, so the missing app id fails inside loadAd.
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }

    @Test
    public void rewardedAdsBelongToOneInstance() {
        AdColonyAdAdapter first = new AdColonyAdAdapter();
        show(first, params("v4vc", "true"));
        first.loadAd(activity, params("v4vc2", "true"));
        AdColonyAdAdapter second = new AdColonyAdAdapter();
        second.setListener(recorder);
        // second never calls init, and its load of the same rewarded zone is the one expected to
        // end in PROVIDER_UNDEFINED.
        second.loadAd(activity, params("v4vc2", "true"));
        // Here "rewarded" comes before "completed". The second "loaded" follows the close without
        // being asked for, and the third answers first's loadAd on "v4vc2".
        assertEquals(Arrays.asList("loaded", "displayed", "rewarded", "completed", "closed", "loaded",
                "loaded", "failedToLoad:PROVIDER_UNDEFINED"), recorder.events);
    }
}
