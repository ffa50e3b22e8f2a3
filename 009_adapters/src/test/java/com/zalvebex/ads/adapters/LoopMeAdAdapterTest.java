/*
 * Robolectric tests for LoopMeInterstitialAdAdapter in which the screen size, not a parameter,
 * picks between "loopme_tablet_id" and "loopme_phone_id". The load helper sets one id key, then
 * loads, idles, optionally displays and returns the recorded events.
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
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoopMeAdAdapterTest {

    private List<String> load(String idKey, boolean display, String isRewarded) {
        // The activity is built inside load so that one made after setQualifiers carries that
        // screen size.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<String, String>();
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
    public void loadsAndShowsWithThePhoneOrTabletIdByScreenSize() {
        List<String> shown = Arrays.asList("loaded", "displayed", "completed", "skipped", "closed");
        assertEquals(shown, load("loopme_phone_id", true, "false"));
        // The "large" qualifier stays for the rest of this test, so only the second load sees a
        // large screen.
        RuntimeEnvironment.setQualifiers("large");
        // The rewarded show adds "rewarded" between completed and skipped.
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "skipped", "closed"),
                load("loopme_tablet_id", true, "true"));
    }

    @Test
    public void phoneWithOnlyATabletIdIsNoFill() {
        // The default screen size with only a tablet id gives no fill. display is off, so
        // isAdAvailable is not asserted.
        assertEquals(Collections.singletonList("failedToLoad:PROVIDER_NO_FILL"), load("loopme_tablet_id", false, "false"));
    }
}
