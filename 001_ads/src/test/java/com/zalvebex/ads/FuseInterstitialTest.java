package com.zalvebex.ads;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalvebex.ads.providers.FuseAdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FuseInterstitialTest {
    private final Recorder recorder = new Recorder();
    /**
     * The same shared instance the provider loads into, so calling onPageFinished here completes
     * the provider's load.
     */
    private final FuseInterstitial interstitial = FuseInterstitial.getInstance();

    /**
     * Fills the shared settings with every field the provider needs; the provider reads them when
     * the manager passes the settings on.
     */
    private FuseAdProvider provider() {
        recorder.settings.fuseAdId = 5;
        recorder.settings.fuseAction = "open";
        recorder.settings.fuseHtmlBody = "<p>ad</p>";
        recorder.settings.fuseAdSize = new FuseInterstitial.Size(480, 320, 320, 480);
        return new FuseAdProvider(FuseAdProvider.Mode.interstitial, new FuseAdProvider.FuseInterstitialFactory());
    }

    @Test
    public void htmlAdIsShownInItsActivity() {
        AdManager manager = recorder.start(new int[]{1}, provider());
        assertFalse(manager.isAdAvailable());
        interstitial.onPageFinished(null, "http://www.fuseboxx.com");
        assertTrue(manager.displayAd(0, 0));

        Intent intent = shadowOf(recorder.activity).getNextStartedActivity();
        assertEquals(5, intent.getIntExtra(FuseInterstitialActivity.EXTRA_AD_ID, 0));
        ActivityController<FuseInterstitialActivity> controller = Robolectric.buildActivity(FuseInterstitialActivity.class, intent).setup();
        FuseInterstitialActivity activity = controller.get();
        // The activity's WebView is found under view id 1.
        WebView webView = activity.findViewById(1);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.com/offer");
        assertEquals("https://example.com/offer", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "exit://");
        assertTrue(activity.isFinishing());
        controller.destroy();
        // No time passes, so click and close report 0 s; ready comes first, from onPageFinished
        // before displayAd.
        assertEquals(asList("ready 1", "report requested 1 zone 7", "report viewed 1", "displayed 1",
                "report clicked 1 0", "clicked 1", "leave 1", "report closed 1 0", "closed 1"), recorder.events);
    }

    @Test
    public void waitInAZoneOf13EndsInTheFuseAd() {
        AdManager manager = recorder.start(new int[]{13}, provider());
        assertFalse(manager.displayAd(3000, 1000));
        interstitial.onPageFinished(null, "http://www.fuseboxx.com");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(FuseInterstitialActivity.class.getName(), shadowOf(recorder.activity).getNextStartedActivity().getComponent().getClassName());
        // The first request fails with provider 0; the ad that finishes loading during the wait is
        // shown and reported as provider 1.
        assertEquals(asList("report requested 0 zone 7", "report requested 1 zone 7", "ready 1"), recorder.events);
    }

    @Test
    public void providerTakesOnlyCompleteSettings() {
        FuseAdProvider provider = provider();
        recorder.settings.activity = recorder.activity;
        recorder.settings.fuseAdSize = new FuseInterstitial.Size(480, 0, 320, 480);
        recorder.settings.fuseAdOrientation = 7;
        provider.onSettingsUpdated(recorder.settings);
        // A zero in the size leaves loadAd false; with all four values set it starts.
        assertFalse(provider.loadAd());
        recorder.settings.fuseAdSize = new FuseInterstitial.Size(480, 320, 320, 480);
        provider.onSettingsUpdated(recorder.settings);
        assertTrue(provider.loadAd());
        // Orientation 7 reaches the activity extras as ORIENTATION_ANY.
        assertEquals(FuseInterstitial.ORIENTATION_ANY, interstitial.getAdExtras().getInt(FuseInterstitialActivity.EXTRA_AD_ORIENTATION));
        assertEquals(13, new FuseAdProvider(FuseAdProvider.Mode.crossPromo, new FuseAdProvider.FuseInterstitialFactory()).getId());
    }

    @Test
    public void activityChoosesTheSizeForTheOrientation() {
        FuseInterstitialActivity activity = new FuseInterstitialActivity();
        RuntimeEnvironment.setQualifiers("land");
        OrientationProvider landscape = new OrientationProvider(recorder.activity);
        // Traced: in landscape, a first argument of 0 gives the 480-wide size and 1 gives the
        // 320-wide one; in portrait, 0 gives 320 wide. The OrientationProvider wraps the test
        // activity, so its answer follows the qualifiers, not its name.
        assertEquals(480, activity.calculateAdSize(0, landscape, 320, 480, 480, 320).width);
        assertEquals(320, activity.calculateAdSize(1, landscape, 320, 480, 480, 320).width);
        RuntimeEnvironment.setQualifiers("port");
        assertEquals(320, activity.calculateAdSize(0, landscape, 320, 480, 480, 320).width);
        assertEquals(320, activity.calculateAdSize(2, landscape, 320, 480, 480, 320).height);
    }
}
