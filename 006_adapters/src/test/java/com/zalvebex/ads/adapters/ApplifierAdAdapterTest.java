/*
 * A Robolectric test that gives two ApplifierAdAdapter instances the same parameters and inits
 * both, but loads and displays only the first. It checks that fetch results reach both adapters
 * while display events reach only the first; a second test checks the missing-zone error.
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
import java.util.Collections;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ApplifierAdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void fetchReachesEveryAdapterAndTheShowOnlyTheOneShowing() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("applifier_id", "1234");
        params.put("applifier_zone_id", "video");
        params.put("isRewarded", "true");
        ApplifierAdAdapter adapter = new ApplifierAdAdapter(), other = new ApplifierAdAdapter();
        EventRecorder recorder = new EventRecorder(), otherRecorder = new EventRecorder();
        adapter.setListener(recorder);
        other.setListener(otherRecorder);
        adapter.init(activity, params);
        // other only calls init; it never calls loadAd or displayAd.
        other.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
        // The last "loaded" arrives after the close without another loadAd call.
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "closed", "loaded"), recorder.events);
        // other gets a "loaded" for each fetch caused by the first adapter, and none of the show's
        // events.
        assertEquals(Arrays.asList("loaded", "loaded"), otherRecorder.events);
    }

    @Test
    public void missingZoneIsAnAdapterError() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("applifier_id", "1234");
        ApplifierAdAdapter adapter = new ApplifierAdAdapter();
        EventRecorder recorder = new EventRecorder();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        // No "applifier_zone_id" is set and no idle runs, so the error is reported inside loadAd.
        assertEquals(Collections.singletonList("failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }
}
