/*
 * Base contract for ad network adapters: a subclass identifies itself, takes settings, loads,
 * reports availability, displays, and sends events through the shared listener field.
 */
package com.zalvebex.ads.providers;

import com.zalvebex.ads.AdManager;

public abstract class AdProvider {

    /**
     * Numeric provider identifiers returned by getId, for example ADCOLONY from the AdColony
     * adapter and FUSE or FUSE_CROSS_PROMO from the Fuse adapter.
     */
    public static final int UNKNOWN = -1;
    public static final int FUSE = 1;
    public static final int MOPUB = 2;
    public static final int MILLENNIAL_INTERSTITIAL = 3;
    public static final int APPLIFIER = 4;
    public static final int VUNGLE = 5;
    public static final int INMOBI = 6;
    public static final int MOJIVA = 7;
    public static final int JUMPTAP = 8;
    public static final int GREYSTRIPE = 9;
    public static final int CHARTBOOST = 10;
    public static final int ADCOLONY = 11;
    public static final int MILLENNIAL_VIDEO = 12;
    public static final int FUSE_CROSS_PROMO = 13;
    public static final int LOOP_ME = 15;
    public static final int FUSE_DIRECT_DEAL = 16;
    public static final int SMAATO = 17;
    public static final int LIVERAIL = 18;
    public static final int STARTAPP = 19;

	/**
	 * May be null; each subclass shown checks it before sending an event.
	 */
	protected AdProviderListener listener;
	
	public AdProviderListener getListener() {
		return listener;
	}
	
	public abstract String getName();
    
    /**
     * Returns the network name, so a provider prints readably in logs.
     */
    @Override
    public String toString() {
        return getName();
    }

    public void setListener(AdProviderListener listener) {
        this.listener = listener;
    }

    public abstract int getId();

    public abstract void onSettingsUpdated(AdManager.Settings settings);
	
	public abstract boolean loadAd();

    public abstract boolean isAdAvailable();

    /**
     * Defaults to false; an adapter must override it to offer incentivized ads.
     */
    public boolean isIncentivizedAdAvailable() {
        return false;
    }
    
    public abstract boolean displayAd();
}
