/*
 * Robolectric tests for LoopMeInterstitialAdAdapter. The load helper puts an "is_tablet" flag and
 * one id under the given key, then loads, idles, optionally displays and returns the recorded
 * events. The tests check that the flag decides which id key is read.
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoopMeAdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private List<String> load(String isTablet, String idKey, boolean display, String isRewarded) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("is_tablet", isTablet);
        // Only one of the two id keys is ever set, so a wrong pick leaves the adapter without an
        // id.
        params.put(idKey, "app-key");
        params.put("isRewarded", isRewarded);
        LoopMeAdAdapter adapter = new LoopMeInterstitialAdAdapter();
        EventRecorder recorder = new EventRecorder();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        if (display) {
            assertTrue(adapter.isAdAvailable());
            adapter.displayAd();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return recorder.events;
    }

    @Test
    public void loadsAndShowsWithThePhoneOrTabletId() {
        List<String> shown = Arrays.asList("loaded", "displayed", "completed", "skipped", "closed");
        // A non-rewarded show reports both completed and skipped before closed.
        assertEquals(shown, load("false", "loopme_phone_id", true, "false"));
        // With "isRewarded" set to true, "rewarded" appears between completed and skipped.
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "skipped", "closed"),
                load("true", "loopme_tablet_id", true, "true"));
    }

    @Test
    public void missingTabletIdIsNoFill() {
        // "is_tablet" is "true" but only the phone id is set, so the load ends in no fill. display
        // is false here, so isAdAvailable is not asserted.
        assertEquals(Collections.singletonList("failedToLoad:PROVIDER_NO_FILL"), load("true", "loopme_phone_id", false, "false"));
    }
}
