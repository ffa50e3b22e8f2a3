/*
 * Supplies settings.millennialInterstitialId as the ad id and MILLENNIAL_INTERSTITIAL as the
 * provider id; everything else, the factory included, goes to MillennialAdProvider. With an empty
 * id, loadAd returns false.
 */
package com.zalvebex.ads.providers;

import com.zalvebex.ads.AdManager;

/**
 * Millennial Media interstitials, with the ad id from millennialInterstitialId.
 */
public class MillennialInterstitialAdProvider extends MillennialAdProvider {
	public static final String name = "MillennialInterstitial";

	public MillennialInterstitialAdProvider(MillennialFactory factory) {
		super(factory);
	}

	@Override
	protected String getAdId(AdManager.Settings settings) {
		return settings.millennialInterstitialId;
	}

	@Override
	public int getId() {
		return MILLENNIAL_INTERSTITIAL;
	}

	@Override
	public String getName() {
		return name;
	}
}
