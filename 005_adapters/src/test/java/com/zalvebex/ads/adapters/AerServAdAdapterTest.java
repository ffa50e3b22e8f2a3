/*
 * Robolectric tests for AerServAdAdapter whose load helper always marks the ad as rewarded. One
 * test loads twice before showing, to check that the kept ad is reported again; the other checks
 * that a missing "aerserv_placement_id" fails the load.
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
public class AerServAdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final EventRecorder recorder = new EventRecorder();
    private final AerServAdAdapter adapter = new AerServAdAdapter();
    private final HashMap<String, String> params = new HashMap<String, String>();

    /**
     * Calling this twice reuses the same adapter and parameter map, so the second call repeats
     * init as well as loadAd.
     */
    private void load() {
        params.put("isRewarded", "true");
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsPreloadedInterstitial() {
        params.put("aerserv_placement_id", "1000741");
        load();
        load(); // the unshown ad is kept and loaded again
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
        // There is one "loaded" per load, then a single show reports completed, rewarded and
        // skipped before closed.
        assertEquals(Arrays.asList("loaded", "loaded", "displayed", "completed", "rewarded", "skipped", "closed"), recorder.events);
    }

    @Test
    public void missingPlacementIsAdapterError() {
        // The map holds only "isRewarded", so the placement id is absent.
        load();
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }
}
