/*
 * Robolectric tests for AdColonyAdAdapter in which each test may put a zone into a shared
 * parameter map before load adds the app id, a two-zone list and a rewarded flag, then inits,
 * loads and idles. One test shows a rewarded interstitial, and the other leaves the zone out.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adcolony.sdk.AdColonyReward;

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
    private final AdColonyAdAdapter adapter = new AdColonyAdAdapter();
    private final HashMap<String, String> params = new HashMap<String, String>();

    private void load() {
        params.put("adcolony_app_id", "app");
        params.put("adcolony_zone_ids", "z1,z2");
        params.put("isRewarded", "true");
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsRewardedInterstitial() {
        params.put("adcolony_zone_id", "z2");
        load();
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
        adapter.onReward(new AdColonyReward(false)); // e.g. skipped: no reward
        // The expected events for this rewarded show hold exactly one "rewarded" and no
        // "completed".
        assertEquals(Arrays.asList("loaded", "displayed", "rewarded", "closed"), recorder.events);
    }

    @Test
    public void missingZoneIsAdapterError() {
        // Without "adcolony_zone_id" the load ends in an adapter error, even though
        // "adcolony_zone_ids" lists zones.
        load();
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }
}
