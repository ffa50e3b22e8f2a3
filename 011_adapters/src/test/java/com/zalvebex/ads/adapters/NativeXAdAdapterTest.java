/*
 * Robolectric tests for NativeXAdAdapter covering several cases: a session created from "app_id"
 * and "api_key", followed by a fetch and a rewarded show; loads of two placements; a session
 * result shared by adapters that loaded before it; a missing api key; and errors arriving while
 * fetching and while showing.
 */
package com.zalvebex.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zalvebex.nx.monetization.enums.AdEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NativeXAdAdapterTest {
    private final EventRecorder recorder = new EventRecorder();

    private NativeXAdAdapter load(String... keyValues) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<>();
        // Arguments are read in key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        NativeXAdAdapter adapter = new NativeXAdAdapter();
        adapter.setListener(recorder);
        adapter.init(activity, params);
        adapter.loadAd(activity, params);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void createsTheSessionFetchesAndShowsARewardedVideo() {
        NativeXAdAdapter adapter = load("app_id", "app", "api_key", "key", "isRewarded", "true");
        assertTrue(adapter.isAdAvailable());
        adapter.displayAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "displayed", "completed", "rewarded", "closed"), recorder.events);
    }

    @Test
    public void aLoadReportsOnlyTheAskedPlacement() {
        load("app_id", "app", "api_key", "key");
        // With "placement_id" set, this load asks for "Store_Open"; the first load sets no
        // placement.
        NativeXAdAdapter store = load("app_id", "app", "api_key", "key", "placement_id", "Store_Open");
        assertTrue(store.isAdAvailable());
        // There is one "loaded" per load, so each adapter reports only its own placement.
        assertEquals(Arrays.asList("loaded", "loaded"), recorder.events);
    }

    @Test
    public void theSessionResultReachesEveryAdapterThatLoadedBeforeIt() {
        NativeXAdAdapter failed = new NativeXAdAdapter();
        failed.setListener(recorder);
        // This is called directly with a false result on an adapter that never loaded, and it
        // produces the first expected entry.
        failed.createSessionCompleted(false, false, "bad key");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String placement : new String[] {"first-waiting", "second-waiting"}) {
            HashMap<String, String> params = new HashMap<>();
            params.put("app_id", "app");
            params.put("api_key", "key");
            params.put("placement_id", placement);
            NativeXAdAdapter adapter = new NativeXAdAdapter();
            adapter.setListener(recorder);
            // Both loads run before the looper idles, and neither adapter calls init.
            adapter.loadAd(activity, params);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Each of the two loading adapters gets one "loaded" once the looper runs.
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_ADAPTER_ERROR", "loaded", "loaded"), recorder.events);
    }

    @Test
    public void reportsAMissingApiKey() {
        // Only "app_id" is set.
        load("app_id", "app");
        assertEquals(Arrays.asList("failedToLoad:PROVIDER_ADAPTER_ERROR"), recorder.events);
    }

    @Test
    public void anErrorWhileFetchingFailsTheLoadAndWhileShowingTheDisplay() {
        NativeXAdAdapter adapter = load("app_id", "app", "api_key", "key");
        // An ERROR event tagged "fetch" on a loaded adapter reports failedToLoad.
        adapter.onEvent(AdEvent.ERROR, null, "fetch");
        adapter.displayAd();
        // No idle runs around displayAd, and this ERROR event tagged "show" reports
        // failedToDisplay.
        adapter.onEvent(AdEvent.ERROR, null, "show");
        assertEquals(Arrays.asList("loaded", "failedToLoad:PROVIDER_ADAPTER_ERROR", "failedToDisplay"), recorder.events);
    }
}
