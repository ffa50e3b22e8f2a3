/*
 * Robolectric tests for LeadboltAdAdapter that cover a rewarded video shown end to end and a
 * missing "leadbolt_api_key". A further sequence over two adapters checks which calls each state
 * refuses and that failures leave an adapter idle.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
public class LeadboltAdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * This map is shared by every adapter a test builds. adapter() inits with whatever keys the
     * test has put so far, and the missing-key test puts none.
     */
    private final HashMap<String, String> params = new HashMap<String, String>();

    private LeadboltAdAdapter adapter(EventRecorder recorder) {
        LeadboltAdAdapter adapter = new LeadboltAdAdapter();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        return adapter;
    }

    @Test
    public void loadsAndShowsARewardedVideo() {
        params.put("leadbolt_api_key", "key");
        params.put("isVideo", "true");
        params.put("isRewarded", "true");
        EventRecorder recorder = new EventRecorder();
        LeadboltAdAdapter adapter = adapter(recorder);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "closed"), recorder.events);
    }

    @Test
    public void missingApiKeyIsAnAdapterError() {
        EventRecorder recorder = new EventRecorder();
        // This is checked without idling, so the missing key fails inside loadAd.
        adapter(recorder).loadAd(activity, params);
        assertEquals(Collections.singletonList("failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }

    @Test
    public void statesRefuseWhatTheyCannotDoAndFailuresFallBackToIdle() {
        params.put("leadbolt_api_key", "key");
        EventRecorder recorderA = new EventRecorder(), recorderB = new EventRecorder();
        LeadboltAdAdapter a = adapter(recorderA), b = adapter(recorderB);
        a.loadAd(activity, params);
        b.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        // No idle follows this displayAd, so a is still showing when its next loadAd arrives.
        a.displayAd();
        a.loadAd(activity, params); // refused while Displaying
        shadowOf(Looper.getMainLooper()).idle();
        b.displayAd(); // the one cached module of the location went to a
        shadowOf(Looper.getMainLooper()).idle();
        b.displayAd(); // Idle now: nothing to show
        b.loadAd(activity, params);
        b.onModuleFailed("inapp", "no fill", true);
        shadowOf(Looper.getMainLooper()).idle(); // the late cached callback finds b Idle
        assertFalse(b.isAdAvailable());
        // a's refused load shows up as an adapter error before "displayed", because the refusal is
        // immediate while the show events wait for the idle.
        assertEquals(Arrays.asList("loaded", "failedToLoad:PROVIDER_ADAPTER_ERROR", "displayed", "completed",
                "closed"), recorderA.events);
        // b gets "loaded", then one failedToDisplay per refused displayAd, then PROVIDER_NO_FILL
        // from onModuleFailed; the late callback adds nothing.
        assertEquals(Arrays.asList("loaded", "failedToDisplay", "failedToDisplay", "failedToLoad:PROVIDER_NO_FILL"),
                recorderB.events);
    }
}
