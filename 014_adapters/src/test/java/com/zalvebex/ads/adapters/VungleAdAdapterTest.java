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
public class VungleAdAdapterTest {

    private static VungleAdAdapter load(EventRecorder recorder, HashMap<String, String> params) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VungleAdAdapter adapter = new VungleAdAdapter();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    // One method: the SDK is initialised once per process, and only before that does a missing
    // vungle_id reach the caller as a load error.
    @Test
    public void reportsAMissingIdThenPlaysARewardedAd() {
        HashMap<String, String> params = new HashMap<>();
        params.put("isRewarded", "true");
        EventRecorder missingId = new EventRecorder();
        load(missingId, params);
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_ADAPTER_ERROR"), missingId.events);

        params.put("vungle_id", "app");
        EventRecorder recorder = new EventRecorder();
        VungleAdAdapter adapter = load(recorder, params);
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "closed", "loaded"), recorder.events);

        // The SDK finds no ad while showing: the display fails, and the next playable ad loads.
        recorder.events.clear();
        adapter.displayAd();
        adapter.onAdUnavailable("gone");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failedToDisplay", "loaded"), recorder.events);
    }
}
