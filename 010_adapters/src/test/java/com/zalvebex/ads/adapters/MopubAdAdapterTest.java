/*
 * Robolectric tests for MopubAdAdapter that build parameters from alternating key and value
 * arguments, then load and optionally display. They check that the ad unit is taken from "pl" or
 * "pp" according to orientation, that a rewarded video's events reach only its own adapter, and
 * how MoPubErrorCode values map to load failures.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MopubAdAdapterTest {
    private final EventRecorder recorder = new EventRecorder();

    private static MopubAdAdapter load(EventRecorder recorder, String... keyValues) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read in key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        MopubAdAdapter adapter = new MopubAdAdapter();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    private static void display(MopubAdAdapter adapter) {
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "land")
    public void showsTheInterstitialOfTheCurrentOrientation() {
        // The "land" qualifier on this test makes "pl" the unit in use.
        display(load(recorder, "isRewarded", "false", "pl", "landscape-unit"));
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "closed"), recorder.events);
    }

    @Test
    public void showsARewardedVideoWithItsRewardToItsOwnAdapterOnly() {
        EventRecorder other = new EventRecorder();
        // A second adapter first loads a different rewarded unit and keeps its own recorder.
        load(other, "isRewarded", "true", "pp", "other-unit");
        display(load(recorder, "isRewarded", "true", "pp", "rewarded-unit"));
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "skipped", "closed"), recorder.events);
        // The other adapter sees only its own "loaded", and none of the show's events.
        assertEquals(Arrays.asList("loaded"), other.events);
    }

    @Test
    public void reportsAMissingAdUnitOfTheCurrentOrientation() {
        // Without the land qualifier, a "pl" unit alone gives INVALID_PARAMETERS.
        load(recorder, "isRewarded", "true", "pl", "landscape-unit");
        // An empty "pp" value gives PROVIDER_NO_FILL instead.
        load(recorder, "isRewarded", "true", "pp", "");
        assertEquals(Arrays.asList("failedToLoad:INVALID_PARAMETERS", "failedToLoad:PROVIDER_NO_FILL"), recorder.events);
    }

    @Test
    public void mapsErrorCodes() {
        MopubAdAdapter adapter = new MopubAdAdapter();
        adapter.setListener(recorder);
        for (MoPubErrorCode code : new MoPubErrorCode[] {MoPubErrorCode.NO_FILL, MoPubErrorCode.NETWORK_NO_FILL,
                MoPubErrorCode.NETWORK_TIMEOUT, MoPubErrorCode.INTERNAL_ERROR}) {
            // A null interstitial is passed. NO_FILL and NETWORK_NO_FILL both map to
            // PROVIDER_NO_FILL, NETWORK_TIMEOUT maps to PROVIDER_TIMED_OUT, and INTERNAL_ERROR
            // maps to PROVIDER_ADAPTER_ERROR.
            adapter.onInterstitialFailed(null, code);
        }
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_NO_FILL", "failedToLoad:PROVIDER_NO_FILL",
                "failedToLoad:PROVIDER_TIMED_OUT", "failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }
}
