/*
 * Manages two MoPub interstitials, one for each screen orientation, and presents them as a single
 * provider. Settings supply the activity and two ad unit ids. A changed id destroys the old
 * interstitial for that orientation and builds a new one through the factory. loadAd loads every
 * interstitial that exists, while isAdAvailable and displayAd use only the one that matches the
 * current orientation reported by the OrientationProvider. Load results from either interstitial
 * go to the inherited listener, but show, click and dismiss events go on only for the interstitial
 * that displayAd last showed successfully.
 */
package com.zalvebex.ads.providers;

import android.app.Activity;

import com.zalvebex.ads.AdManager;
import com.zalvebex.ads.OrientationProvider;
import com.zalvebex.log.FuseLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MopubAdProvider extends AdProvider implements MoPubInterstitial.InterstitialAdListener {
	public static final String name = "Mopub";
	private static final String TAG = "MopubAdProvider";
	
	private String landscapeAdUnitId;
	private String portraitAdUnitId;
	private Activity activity;
	private MoPubInterstitial landscapeInterstitial;
	private MoPubInterstitial portraitInterstitial;
	/**
	 * Changed only when show() succeeds. The shown, clicked and dismissed callbacks from any other
	 * interstitial are ignored.
	 */
	private MoPubInterstitial lastDisplayedInterstitial;
	private final OrientationProvider orientationProvider;
	private final InterstitialFactory interstitialFactory;
	
	public MopubAdProvider(InterstitialFactory interstitialFactory, OrientationProvider orientationProvider) {
		this.interstitialFactory = interstitialFactory;
		this.orientationProvider = orientationProvider;
	}
	
	@Override
	public int getId() {
		return MOPUB;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void onSettingsUpdated(AdManager.Settings settings) {
		if(settings == null) {
			FuseLog.e(TAG, "Updated settings was null");
			return;
		}
		
		if(settings.activity != null) {
			this.activity = settings.activity;
		}
		
		// An unchanged id skips the rebuild. The activity passed is the stored one, possibly from
		// earlier settings. If it is still null, the setter returns false without storing the id,
		// so a later update tries again.
		if(settings.mopubPortraitAdUnitId != null && !settings.mopubPortraitAdUnitId.equals(this.portraitAdUnitId)) {
			setPortraitAdUnitId(settings.mopubPortraitAdUnitId, activity);
		}
		
		if(settings.mopubLandscapeAdUnitId != null && !settings.mopubLandscapeAdUnitId.equals(this.landscapeAdUnitId)) {
			setLandscapeAdUnitId(settings.mopubLandscapeAdUnitId, activity);	
		}
	}

	@Override
	public boolean loadAd() {
		// True if at least one interstitial exists, and false when neither ad unit id has been set
		// successfully yet.
		boolean anyWasLoaded = false;
		if(portraitInterstitial != null) {
			portraitInterstitial.load();
			anyWasLoaded = true;
		}
		
		if(landscapeInterstitial != null) {
			landscapeInterstitial.load();
			anyWasLoaded = true;
		}
		return anyWasLoaded;
	}
	
	public MoPubInterstitial getPortraitInterstitial() {
		return portraitInterstitial;
	}
	
	public MoPubInterstitial getLandscapeInterstitial() {
		return landscapeInterstitial;
	}
	
	/**
	 * Returns true only when a new interstitial is built. For example, setting "A" and then "A"
	 * again gives true and then false, and the second call keeps the existing interstitial. A null
	 * or empty id, or a null activity, also returns false and changes nothing.
	 */
	public boolean setPortraitAdUnitId(String adUnitId, Activity activity) throws IllegalArgumentException {
		// Validation of passed parameters
		if(adUnitId == null || adUnitId.length() == 0 || activity == null) {
			return false;
		}
		
		FuseLog.d(TAG, "Setting portrait adunit id: "+adUnitId+"; Previous adunit id: "+portraitAdUnitId);

		if( portraitAdUnitId != null && portraitAdUnitId.equals(adUnitId) ) {
			return false;
		}
		
		portraitAdUnitId = adUnitId;	
		
		// The previous interstitial is destroyed before its replacement is created and given this
		// provider as listener.
		if(portraitInterstitial != null) {
			portraitInterstitial.destroy();
		}
		portraitInterstitial = interstitialFactory.createInterstitial(adUnitId, activity);
		portraitInterstitial.setInterstitialAdListener(this);

		
		FuseLog.v(TAG, "Created new portrait interstitial with adunit: "+portraitAdUnitId+" | "+portraitInterstitial.hashCode());
		return true;
	}
	
	/**
	 * Same steps as setPortraitAdUnitId, applied to the landscape id and interstitial.
	 */
	public boolean setLandscapeAdUnitId(String adUnitId, Activity activity) throws IllegalArgumentException {
		// Validation of passed parameters
		if(adUnitId == null || adUnitId.length() == 0 || activity == null) {
			return false;
		}
		
		FuseLog.d(TAG, "Setting landscape adunit id: "+adUnitId+"; Previous adunit id: "+landscapeAdUnitId);

		if( landscapeAdUnitId != null && landscapeAdUnitId.equals(adUnitId) ) {
			return false;
		}
			
		landscapeAdUnitId = adUnitId;	
		
		if(landscapeInterstitial != null) {
			landscapeInterstitial.destroy();
		}
        landscapeInterstitial = interstitialFactory.createInterstitial(adUnitId, activity);
        landscapeInterstitial.setInterstitialAdListener(this);
		
		FuseLog.v(TAG, "Created new landscape interstitial with adunit: "+landscapeAdUnitId+" | "+landscapeInterstitial.hashCode());

		return true;
	}

	@Override
	public boolean isAdAvailable() {
		// For example, in portrait with only the landscape interstitial ready, this returns false,
		// although the log still shows both states.
		boolean isPortrait = orientationProvider.isPortrait();
		boolean portraitIsReady = (portraitInterstitial != null && portraitInterstitial.isReady());
		boolean landscapeIsReady = (landscapeInterstitial != null && landscapeInterstitial.isReady());
		
		FuseLog.v(TAG, "Checking ready status.  Portrait: "+(portraitIsReady ? "Ready" : "Not Ready")+", Landscape: "+(landscapeIsReady ? "Ready" : "Not Ready"));
		return isPortrait ? portraitIsReady : landscapeIsReady;
	}
	
	@Override
	public boolean displayAd() {
		// This only logs. The orientation check below decides whether anything is shown.
		if(!isAdAvailable()) {
			FuseLog.d(TAG, "Failed to display ad: none available");
		}
		
		boolean isPortrait = orientationProvider.isPortrait();
		MoPubInterstitial interstitialToDisplay = null;
		if( isPortrait && portraitInterstitial != null && portraitInterstitial.isReady() ) {
			interstitialToDisplay = portraitInterstitial;
		} else if( !isPortrait && landscapeInterstitial != null && landscapeInterstitial.isReady() ) {
			interstitialToDisplay = landscapeInterstitial;
		}
		
		if(interstitialToDisplay == null) {
			FuseLog.e(TAG, "Failed to display ad: none available");
			return false;
		}
		
		// lastDisplayedInterstitial changes only on success, so after a failed show the earlier
		// interstitial stays the one whose events are passed on.
		boolean adDidShow = interstitialToDisplay.show();
		if(adDidShow) {
			lastDisplayedInterstitial = interstitialToDisplay;
		}
		FuseLog.d(TAG, "Displaying ad for orientation: "+(isPortrait ? "Portrait" : "Landscape")+", Success: "+ ( adDidShow? "YES" : "NO" ) );
		return adDidShow;
	}
	
	////
	// InterstitialAdListener
	////
	
	public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        // Not filtered by orientation, so the listener can hear of an ad that the current
        // orientation will not display.
        if (listener != null) {
        	listener.onAdAvailable(this);
        }
    }

    public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        if (listener != null) {
        	listener.onAdFailedToLoad(this);
        }
    }

    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
    	if(moPubInterstitial != lastDisplayedInterstitial) {
    		return;
    	}
    	
        if (listener != null) {
        	listener.onAdDisplayed(this);
        }
    }

    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
    	if(moPubInterstitial != lastDisplayedInterstitial) {
    		return;
    	}
    	
        // Here the click is reported before leaving the app.
        if (listener != null) {
        	listener.onAdClicked(this);
        	listener.onWillLeaveApp(this);
        }
    }

    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
    	if(moPubInterstitial != lastDisplayedInterstitial) {
    		return;
    	}
    	
        if (listener != null) {
        	listener.onAdClosed(this);
        }
    }
	
	/**
	 * Default factory; another subclass can be passed to the constructor to build interstitials
	 * differently.
	 */
	public static class InterstitialFactory {
		public MoPubInterstitial createInterstitial(String adUnitId, Activity activity) {
			return new MoPubInterstitial(activity, adUnitId);
		}
	}
}
