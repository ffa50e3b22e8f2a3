/*
 * Adapts FuseInterstitial to the AdProvider contract, in an interstitial or cross-promotion mode
 * that differ only in the reported ID. Settings updates collect ad ID, action, HTML body,
 * activity, size and orientation, and loadAd hands them to the interstitial once all are present.
 * Availability and display are then read from that interstitial, and its callbacks are forwarded
 * as listener events with this provider as the source. The default factory returns
 * FuseInterstitial.getInstance(), so providers using it share one interstitial.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;
import android.content.res.Configuration;

import com.zalvebex.ads.AdManager;
import com.zalvebex.ads.FuseInterstitial;

public class FuseAdProvider extends AdProvider implements FuseInterstitial.Listener {
	
	public static final String name = "Fuse";
    private final FuseInterstitialFactory interstitialFactory;

    private final Mode mode;
	
	private Activity activity;
	private Integer adId;
	private String action;
	private String htmlBody;
	private FuseInterstitial.Size size;
	private Integer orientation;
	
	public static enum Mode { interstitial, crossPromo }
	
	@Override
	public int getId() {
		return mode == Mode.crossPromo ? FUSE_CROSS_PROMO : FUSE;
	}
	
	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * A null factory is rejected. adId and orientation start at -1, so they are never null when
	 * loadAd checks them.
	 */
	public FuseAdProvider(Mode mode, FuseInterstitialFactory interstitialFactory) {
        if (interstitialFactory == null){
            throw new IllegalArgumentException("InterstitialFactory may not be null");
        }
		this.mode = mode;
        this.interstitialFactory = interstitialFactory;
		this.adId = -1;
		this.orientation = -1;
	}
	
	@Override
	public void onSettingsUpdated(AdManager.Settings settings) {
		if(settings == null) {
            return;
        }
        
        boolean settingsChanged = false;
		
		// use special settings if they are bigger than zero, different than the last set ones and they exist.
		if (settings.fuseAdId > 0 && settings.fuseAdId != adId) {
			adId = settings.fuseAdId;
			settingsChanged = true;
		}
		
		if (settings.fuseAction != null && settings.fuseAction.length() > 0 && settings.fuseAction != action) {
			action = settings.fuseAction;
            settingsChanged = true;
		}
		
		if (settings.fuseHtmlBody != null && settings.fuseHtmlBody.length() > 0 && settings.fuseHtmlBody != htmlBody) {
			htmlBody = settings.fuseHtmlBody;
            settingsChanged = true;
		}
		
		if (settings.activity != null && settings.activity != activity) {
			activity = settings.activity;
            settingsChanged = true;
		}
		
		// A size is taken only when all its dimensions are set, so size stays null, and loadAd
		// fails, until a complete one arrives.
		if (settings.fuseAdSize != null && settings.fuseAdSize.hasAllDimensions() && !settings.fuseAdSize.equals(size)) {
			size = settings.fuseAdSize;
            settingsChanged = true;
		}
		
		// Any value other than undefined, landscape or portrait is stored as undefined; for
		// example 7 becomes ORIENTATION_UNDEFINED. Unlike the other fields, orientation is
		// replaced even by undefined, so an update that omits it resets it.
		Integer updatedOrientation = settings.fuseAdOrientation;
		if (updatedOrientation != Configuration.ORIENTATION_UNDEFINED &&
                updatedOrientation != Configuration.ORIENTATION_LANDSCAPE &&
				updatedOrientation != Configuration.ORIENTATION_PORTRAIT)
			updatedOrientation = Configuration.ORIENTATION_UNDEFINED;

		if (updatedOrientation != orientation) {
			orientation = updatedOrientation;
            settingsChanged =true;
		}
	}

	@Override
	public boolean loadAd() {
		// Every field must be set and both strings non-empty. The listener is set before prepare,
		// so this provider receives the interstitial's callbacks.
		if (adId != null && action != null && action.length() != 0 && htmlBody != null && htmlBody.length() != 0 && activity != null && size != null && orientation != null) {
            FuseInterstitial interstitial = interstitialFactory.getInterstitial();
            interstitial.setListener(this);
            interstitial.prepare(adId, action, htmlBody, size, orientation, activity);
            return true;
        }
        return false;
	}

    /**
     * Readiness is read from whatever interstitial the factory returns at the time of the call.
     */
    @Override
    public boolean isAdAvailable() {
        if (interstitialFactory == null) {
            return false;
        }
        FuseInterstitial interstitial = interstitialFactory.getInterstitial();
        if (interstitial == null) {
            return false;
        }
        return interstitial.isReady();
    }

	@Override
	public boolean displayAd() {
        if (!isAdAvailable()) {
            return false;
        }
        // The interstitial is fetched again after the check; with the default factory it is the
        // same singleton.
        FuseInterstitial interstitial = interstitialFactory.getInterstitial();
		return interstitial.displayAd();
	}

	// FuseInterstitial
	
	@Override
	public void onFuseAdReady(FuseInterstitial interstitial) {
        if (listener != null) {
            listener.onAdAvailable(this);
        }
	}

	@Override
	public void onFuseAdError(FuseInterstitial interstitial) {
        if (listener != null) {
            listener.onAdFailedToLoad(this);
        }
	}

	@Override
	public void onFuseAdClicked(FuseInterstitial interstitial) {
        if (listener != null) {
            listener.onAdClicked(this);
            listener.onWillLeaveApp(this);
        }
	}

	@Override
	public void onFuseAdClosed(FuseInterstitial interstitial) {
        if (listener != null) {
            listener.onAdClosed(this);
        }
	}

	@Override
	public void onFuseAdDisplayed(FuseInterstitial interstitial) {
        if (listener != null) {
            listener.onAdDisplayed(this);
        }
	}

    public static class FuseInterstitialFactory {
        public FuseInterstitial getInterstitial() {
            return FuseInterstitial.getInstance();
        }
    }

}
