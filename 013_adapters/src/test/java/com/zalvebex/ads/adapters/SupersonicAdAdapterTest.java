/*
 * Robolectric tests for SupersonicAdAdapter whose load helper always supplies a user id and app
 * key, applies per-test pairs after them, then loads, idles and optionally displays. The tests
 * cover an interstitial, a rewarded video, a user id overridden with null, and the mapping of
 * SupersonicError codes to load failures.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalvebex.ss.mediationsdk.logger.SupersonicError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class SupersonicAdAdapterTest {
    private final EventRecorder recorder = new EventRecorder();

    private SupersonicAdAdapter load(String... keyValues) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        params.put("supersonic_user_id", "user");
        params.put("supersonic_app_key", "key");
        // Pairs come after the defaults, which lets reportsAMissingUserId replace the user id with
        // null; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        SupersonicAdAdapter adapter = new SupersonicAdAdapter();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    private void display(SupersonicAdAdapter adapter) {
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsAnInterstitial() {
        display(load("isRewarded", "false", "supersonic_placement_name", "place"));
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "closed"), recorder.events);
    }

    @Test
    public void showsARewardedVideoWithItsReward() {
        display(load("isRewarded", "true", "supersonic_placement_name", "place"));
        // Only the rewarded show ends with another "loaded" after the close.
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "closed", "loaded"), recorder.events);
    }

    @Test
    public void reportsAMissingUserId() {
        // The user id key stays in the map with a null value while a placement is given, so the
        // adapter error comes from the null user id and not from a missing placement.
        load("isRewarded", "false", "supersonic_user_id", null, "supersonic_placement_name", "place");
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }

    @Test
    public void mapsLoadErrorCodes() {
        // There is no init or load here; the callback is driven directly.
        SupersonicAdAdapter adapter = new SupersonicAdAdapter();
        adapter.setListener(recorder);
        for (int code : new int[] {501, 505, 506, 508, 510, 520, 509, 524, 999}) {
            // A fresh error is made for each code. 501, 505 and 506 map to INVALID_PARAMETERS;
            // 508, 510 and 520 map to PROVIDER_ADAPTER_ERROR; 509 and 524 map to PROVIDER_NO_FILL;
            // and 999 maps to PROVIDER_UNDEFINED.
            adapter.onInterstitialLoadFailed(new SupersonicError(code));
        }
        String invalid = "failedToLoad:INVALID_PARAMETERS", error = "failedToLoad:PROVIDER_ADAPTER_ERROR";
        assertEquals(Arrays.asList(invalid, invalid, invalid, error, error, error,
                "failedToLoad:PROVIDER_NO_FILL", "failedToLoad:PROVIDER_NO_FILL", "failedToLoad:PROVIDER_UNDEFINED"),
                recorder.events);
    }
}
