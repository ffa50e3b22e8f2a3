/*
 * Supplies settings.millennialVideoId as the ad id and MILLENNIAL_VIDEO as the provider id; the
 * factory goes to MillennialAdProvider, and ProvidersTest shares one factory with the interstitial
 * provider.
 */
package com.zalvebex.ads.providers;

import com.zalvebex.ads.AdManager;

/**
 * Millennial Media videos, with the ad id from millennialVideoId.
 */
public class MillennialVideoAdProvider extends MillennialAdProvider {
	public static final String name = "MillennialVideo";

	public MillennialVideoAdProvider(MillennialFactory factory) {
		super(factory);
	}

	@Override
	protected String getAdId(AdManager.Settings settings) {
		return settings.millennialVideoId;
	}

	@Override
	public int getId() {
		return MILLENNIAL_VIDEO;
	}

	@Override
	public String getName() {
		return name;
	}
}
