/*
 * Connects the LoopMe interstitial SDK to the NetworkWrapper lifecycle: init creates the factory,
 * loadAd reads the id and reward flag and builds or reuses an interstitial, and displayAd shows it
 * once ready. SDK events come back through the Listener methods and are passed on as the wrapper's
 * onAd notifications. The interstitial field is the shared state; it is destroyed and cleared
 * after a failed load or a hide, so the next loadAd builds a new one. init must run before loadAd,
 * because the factory is created there.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.zalvebex.l1.LoopMeInterstitial;
import com.zalvebex.l1.common.LoopMeError;

import java.util.HashMap;

public abstract class LoopMeAdAdapter extends NetworkWrapper implements LoopMeInterstitial.Listener {
  private static final String TAG = LoopMeAdAdapter.class.getSimpleName();

  public static final String name = "LoopMe";

  private LoopMeInterstitial interstitial;

  private Activity activity;
  private String adId;
  private Activity lastActivity;
  private LoopMeFactory factory;
  private boolean initialized = false;

  private boolean isRewarded;

  public LoopMeAdAdapter() {

  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getProviderId() {
    // The result is the key that loadAd looks up in its parameter map, so phones and tablets can
    // be configured with separate ids.
    return isTablet() ? "loopme_tablet_id" : "loopme_phone_id";
  }

  @Override
  public void init() {
    factory = new LoopMeFactory();
  }

  @Override
  public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> parameters) {
    // parseBoolean gives false for a missing entry or any text other than "true" (case ignored),
    // so non-rewarded is the default.
    isRewarded = Boolean.parseBoolean(parameters.get("isRewarded"));

    String loopMeId = parameters.get(getProviderId());
    if (activity != null) {
      this.activity = activity;
    }

    // An empty or missing id keeps the adId from an earlier call.
    if (loopMeId != null && loopMeId.length() > 0) {
      adId = loopMeId;
    }

    if (!initialized) {
      initialized = true;
    }

    // A new interstitial is needed when none exists, the activity changed or the app key changed
    boolean mustCreateInterstitial = interstitial == null || activity != lastActivity
            || !adId.equals(interstitial.getAppKey());

    if (mustCreateInterstitial) {
      interstitial = factory.createInterstitial(this.activity, adId);
      lastActivity = this.activity;
      interstitial.setListener(this);
    }

    // The result is reported asynchronously through the load success or load fail callback below.
    interstitial.load();
  }

  @Override
  public void displayAd() {
    if (isAdAvailable() && interstitial != null) {
      log("displayAd - Showing loopme ad");
      interstitial.show();
    } else {
      // When no ready ad exists, the wrapper is told the display failed rather than the call doing
      // nothing.
      onAdFailedToDisplay();
      log("displayAd - loopme not ready");
    }
  }

  @Override
  public boolean isAdAvailable() {
    if (interstitial == null)
    {
      return false;
    }

    return interstitial.isReady();
  }

  public LoopMeInterstitial getInterstitial() {
    return interstitial;
  }

	/*
	 * Ad Listener methods
	 */

  @Override
  public void onLoopMeInterstitialLoadSuccess(LoopMeInterstitial loopMeInterstitial)
  {
    log("Ad loaded");
    onAdLoaded();
  }

  @Override
  public void onLoopMeInterstitialLoadFail(LoopMeInterstitial loopMeInterstitial, LoopMeError loopMeError)
  {
    log("Ad load failed");
    onAdFailedToLoad(AdapterLoadError.PROVIDER_NO_FILL);

    // Clearing the field makes isAdAvailable return false and forces loadAd to create a new
    // interstitial.
    if (interstitial != null) {
      interstitial.destroy();
      interstitial = null;
    }
  }

  @Override
  public void onLoopMeInterstitialShow(LoopMeInterstitial loopMeInterstitial)
  {
    log("Ad dispayed");
    onAdDisplayed();
  }

  @Override
  public void onLoopMeInterstitialHide(LoopMeInterstitial loopMeInterstitial)
  {
    log("Ad hidden");
    // Every hide reports a skip and then a close.
    onAdSkipped();
    onAdClosed();

    if (interstitial != null) {
      interstitial.destroy();
      interstitial = null;
    }
  }

  @Override
  public void onLoopMeInterstitialClicked(LoopMeInterstitial loopMeInterstitial)
  {
    log("Ad clicked");
    onAdClicked();
  }

  @Override
  public void onLoopMeInterstitialLeaveApp(LoopMeInterstitial loopMeInterstitial)
  {
    /* not used */
  }

  @Override
  public void onLoopMeInterstitialExpired(LoopMeInterstitial loopMeInterstitial)
  {
    /* not used */
  }

  @Override
  public void onLoopMeInterstitialVideoDidReachEnd(LoopMeInterstitial interstitial) {
    onAdCompleted();

    // onAdCompleted fires for every finished video; the reward notice is sent only when the last
    // loadAd asked for a rewarded ad.
    if (isRewarded) {
      log("Rewarded video completed");
      onRewardedVideoCompleted();
    }
  }

  /**
   * Interstitial creation sits in its own class so that loadAd has a single point for getting
   * instances by app key and activity.
   */
  public static class LoopMeFactory {
    public LoopMeInterstitial createInterstitial(Activity activity, String appKey) {
      return LoopMeInterstitial.getInstance(appKey, activity);
    }
  }
}
