/*
 * Connects one ad placement to the MoPub SDK and loads and shows either an interstitial or a
 * rewarded video, chosen by a flag read in init. loadAd picks ad unit ids for tablet or phone and
 * then for the current orientation. It then either creates per-orientation MoPubInterstitial
 * objects and loads the matching one, or starts a rewarded load; displayAd shows whichever is
 * ready. Interstitial events reach this object directly, while rewarded events pass through one
 * static router that hands each event to every registered adapter. Each adapter filters events by
 * its own ad unit id or last shown interstitial and turns them into NetworkWrapper callbacks.
 * isRewarded is set only in init, so an adapter that skips init behaves as an interstitial.
 */
package com.zalvebex.ads.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.zalvebex.ads.model.AdapterLoadError;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;

import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.WeakHashMap;

public class MopubAdAdapter extends NetworkWrapper implements MoPubInterstitial.InterstitialAdListener, MoPubRewardedVideoListener {
    private static final String TAG = "MopubAdAdapter";
    /**
     * Set once when the class loads. When false, init and loadAd return at once and activity stays
     * null, so isAdAvailable reports false and displayAd reports a display failure.
     */
    private static boolean pluginAvailable;

    static {
        // Check if the mopub plugin is being used
        try {
            // Class.forName only checks that the SDK class can be found; a ClassNotFoundException
            // means the library is not on the classpath.
            Class.forName("com.mopub.mobileads.MoPubInterstitial");
            pluginAvailable = true;
        } catch (ClassNotFoundException e) {
            pluginAvailable = false;
        }
    }

    public static final String name = "Mopub";
    private Activity activity;

    /**
     * Chooses which half of the class is active, and every listener method checks it so
     * interstitial and rewarded events never reach the wrong handlers.
     */
    private boolean isRewarded;
    /**
     * MoPubRewardedVideos is a static API given a single listener through
     * setRewardedVideoListener, so every rewarded adapter adds itself to this one shared router.
     */
    static final MoPubRewardedVideoListenerRouter rewardedListenerRouter = new MoPubRewardedVideoListenerRouter();
    /**
     * Shared by all instances and changed only under the class lock in loadRewarded, so SDK setup
     * and listener registration run once per process.
     */
    private static boolean rewardedInitialized = false;
    private String rewardedAdUnitId;

    private final InterstitialFactory interstitialFactory = new InterstitialFactory();
    private String portraitAdUnitId;
    private MoPubInterstitial portraitInterstitial;
    private String landscapeAdUnitId;
    private MoPubInterstitial landscapeInterstitial;

    /**
     * Recorded only after a successful show, so shown, clicked and dismissed events from the other
     * orientation's interstitial are ignored.
     */
    private MoPubInterstitial lastDisplayedInterstitial;

    public String getName() {
        return name;
    }

    @Override
    public void init(@NonNull Activity activity, @NonNull HashMap<String, String> params) {
        if (!pluginAvailable) {
            return;
        }
        // Only the exact string "true" selects rewarded mode; any other value, such as "True",
        // leaves the adapter as an interstitial.
        isRewarded = params.get("isRewarded").equals("true");
    }

    @Override
    public void loadAd(@NonNull Activity activity, @NonNull HashMap<String, String> params) {
        if (!pluginAvailable) {
            return;
        }
        this.activity = activity;

        // parseBoolean gives false for a missing value, so without "is_tablet" the phone keys "pp"
        // and "pl" are used; "true" selects "tp" and "tl".
        boolean isTablet = Boolean.parseBoolean(params.get("is_tablet"));
        String portraitId = params.get(isTablet ? "tp" : "pp");
        String landscapeId = params.get(isTablet ? "tl" : "pl");

        // Runs after activity is stored, because isAdAvailable returns false while activity is
        // null.
        if (isAdAvailable()) {
            // Skip request if an ad is available already
            return;
        }

        if (isRewarded) {
            loadRewarded(portraitId, landscapeId);
        } else {
            loadNonRewarded(portraitId, landscapeId);
        }
    }

    private void loadRewarded(String portraitId, String landscapeId) {
        // Locking the class object stops two adapters loading at the same moment from both
        // initializing the SDK and registering the router.
        synchronized (getClass()) {
            if (!rewardedInitialized) {
                rewardedInitialized = true;
                MoPubRewardedVideos.initializeRewardedVideo(activity);
                MoPubRewardedVideos.setRewardedVideoListener(rewardedListenerRouter);
            }
        }

        rewardedListenerRouter.addListener(this);
        // The orientation at load time picks the id, and that stored id is what isAdAvailable and
        // displayAd query later, even after a rotation.
        rewardedAdUnitId = isPortrait(activity) ? portraitId : landscapeId;
        if (rewardedAdUnitId == null) {
            // A null id is reported as a load failure right away instead of asking the SDK to
            // load.
            onAdFailedToLoad(AdapterLoadError.INVALID_PARAMETERS);
            return;
        }

        // load
        MoPubRewardedVideos.loadRewardedVideo(rewardedAdUnitId);
    }

    private void loadNonRewarded(String portraitId, String landscapeId) {
        // Only a changed id rebuilds the interstitial, because the setter destroys the old one
        // along with any ad it had loaded.
        if (portraitId != null && !portraitId.equals(this.portraitAdUnitId)) {
            setPortraitAdUnitId(portraitId, activity);
        }

        if (landscapeId != null && !landscapeId.equals(this.landscapeAdUnitId)) {
            setLandscapeAdUnitId(landscapeId, activity);
        }

        // Only the interstitial for the current orientation is loaded. If none exists for it,
        // nothing loads and no load callback follows.
        boolean isPortrait = isPortrait(activity);

        if (isPortrait && portraitInterstitial != null) {
            portraitInterstitial.load();
        } else if (!isPortrait && landscapeInterstitial != null) {
            landscapeInterstitial.load();
        }
    }

    /**
     * Null or empty ids and a null activity are ignored. Otherwise the previous interstitial is
     * destroyed and replaced by a new one that reports to this adapter.
     */
    private void setPortraitAdUnitId(String adUnitId, Activity activity) throws IllegalArgumentException {
        if (adUnitId == null || adUnitId.equals("") || activity == null) {
            return;
        }

        if (adUnitId.equals(this.portraitAdUnitId)) {
            return;
        }

        log("Setting portrait adunit id: " + adUnitId + "; Previous adunit id: " + this.portraitAdUnitId);

        this.portraitAdUnitId = adUnitId;

        if (portraitInterstitial != null) {
            portraitInterstitial.destroy();
        }

        // interstitialFactory only calls the MoPubInterstitial constructor, and both orientation
        // setters create their interstitials through it.
        portraitInterstitial = interstitialFactory.createInterstitial(adUnitId, activity);
        portraitInterstitial.setInterstitialAdListener(this);

        log("Created new portrait interstitial with adunit: " + portraitAdUnitId + " | " + portraitInterstitial.hashCode());
    }

    /**
     * Mirrors setPortraitAdUnitId for the landscape interstitial and id.
     */
    private void setLandscapeAdUnitId(String adUnitId, Activity activity) throws IllegalArgumentException {
        if (adUnitId == null || adUnitId.equals("") || activity == null) {
            return;
        }

        if (adUnitId.equals(landscapeAdUnitId)) {
            return;
        }

        log("Setting landscape adunit id: " + adUnitId + "; Previous adunit id: " + this.landscapeAdUnitId);

        landscapeAdUnitId = adUnitId;
        if (landscapeInterstitial != null) {
            landscapeInterstitial.destroy();
        }

        landscapeInterstitial = interstitialFactory.createInterstitial(adUnitId, activity);
        landscapeInterstitial.setInterstitialAdListener(this);

        log("Created new landscape interstitial with adunit: " + landscapeAdUnitId + " | " + landscapeInterstitial.hashCode());
    }

    @Override
    public boolean isAdAvailable() {
        if (activity == null) {
            return false;
        }

        if (isRewarded) {
            // hasRewardedVideo is asked only after SDK setup and once an id has been stored; if
            // either is missing, the answer is false.
            return rewardedInitialized && rewardedAdUnitId != null && MoPubRewardedVideos.hasRewardedVideo(rewardedAdUnitId);
        }

        // Readiness follows the current orientation, so an ad loaded in portrait reports not ready
        // after rotating to landscape.
        boolean isPortrait = isPortrait(activity);
        boolean ready;
        if (isPortrait) {
            ready = portraitInterstitial != null && portraitInterstitial.isReady();
        } else {
            ready = landscapeInterstitial != null && landscapeInterstitial.isReady();
        }

        log("Checking ready status for " + (isPortrait ? "Portrait" : "Landscape") + ": " + (ready ? "Ready" : "Not Ready"));

        return ready;
    }

    @Override
    public void displayAd() {
        // Checking first turns a missing ad into a display failure callback instead of a show
        // call.
        if (!isAdAvailable()) {
            onAdFailedToDisplay();
            return;
        }

        if (isRewarded) {
            MoPubRewardedVideos.showRewardedVideo(rewardedAdUnitId);
        } else {
            MoPubInterstitial interstitialToDisplay = isPortrait(activity) ? portraitInterstitial : landscapeInterstitial;

            // show() returning false is reported as a display failure, and
            // lastDisplayedInterstitial then keeps its previous value.
            if (interstitialToDisplay.show()) {
                lastDisplayedInterstitial = interstitialToDisplay;
            } else {
                onAdFailedToDisplay();
            }
        }
    }

    // ad interstitial listener
    @Override
    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
        // Rewarded adapters learn their load result from onRewardedVideoLoadSuccess instead.
        if (isRewarded) {
            return;
        }
        onAdLoaded();
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
        // A rewarded adapter comes here with no interstitial, to map its own load failure.
        if (isRewarded && interstitial != null) {
            return;
        }
        AdapterLoadError adapterLoadError;
        // For example, NETWORK_NO_FILL maps to PROVIDER_NO_FILL and NETWORK_TIMEOUT to
        // PROVIDER_TIMED_OUT; every other code becomes PROVIDER_ADAPTER_ERROR.
        switch (errorCode) {
            case NO_FILL:
            case NETWORK_NO_FILL:
                adapterLoadError = AdapterLoadError.PROVIDER_NO_FILL;
                break;
            case NETWORK_TIMEOUT:
                adapterLoadError = AdapterLoadError.PROVIDER_TIMED_OUT;
                break;
            default:
                adapterLoadError = AdapterLoadError.PROVIDER_ADAPTER_ERROR;
                break;
        }

        onAdFailedToLoad(adapterLoadError);
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial interstitial) {
        // Events from an interstitial other than the one this adapter last showed are dropped.
        if (isRewarded || interstitial != lastDisplayedInterstitial) {
            return;
        }
        onAdDisplayed();
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial interstitial) {
        if (isRewarded || interstitial != lastDisplayedInterstitial) {
            return;
        }
        onAdClicked();
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
        if (isRewarded || interstitial != lastDisplayedInterstitial) {
            return;
        }
        // Dismissal is reported as completion followed by close, in that order.
        onAdCompleted();
        onAdClosed();
    }

    // rewarded

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        // The router hands every event to every rewarded adapter, so each one reacts only to
        // events for its own stored ad unit id.
        if (!isRewarded || !adUnitId.equals(rewardedAdUnitId)) {
            return;
        }
        onAdLoaded();
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        if (!isRewarded || !adUnitId.equals(rewardedAdUnitId)) {
            return;
        }
        // Passing a null interstitial reuses the error mapping, because the rewarded guard in
        // onInterstitialFailed lets a null interstitial through.
        onInterstitialFailed(null, errorCode);
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        if (!isRewarded || !adUnitId.equals(rewardedAdUnitId)) {
            return;
        }
        onAdDisplayed();
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        if (!isRewarded || !adUnitId.equals(rewardedAdUnitId)) {
            return;
        }
        onAdFailedToDisplay();
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        if (!isRewarded || !adUnitId.equals(rewardedAdUnitId)) {
            return;
        }
        // Closing is always reported as a skip followed by a close, whether or not
        // onRewardedVideoCompleted ran earlier.
        onAdSkipped();
        onAdClosed();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        // Completion carries a set of ad unit ids, so the check is membership rather than
        // equality.
        if (!isRewarded || !adUnitIds.contains(rewardedAdUnitId)) {
            return;
        }
        onAdCompleted();
        // The MoPubReward itself is not passed on; only the completion events are raised.
        onRewardedVideoCompleted();
    }


    /**
     * Fans each SDK callback out to every adapter in use that has loaded a rewarded ad.
     */
    private static class MoPubRewardedVideoListenerRouter implements MoPubRewardedVideoListener {
        // Weakly held, so an adapter that is no longer used is let go and gets no more events.
        @NonNull
        Set<MoPubRewardedVideoListener> listeners = Collections.newSetFromMap(new WeakHashMap<MoPubRewardedVideoListener, Boolean>());

        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            // Each listener receives the identical event, and filtering by ad unit id is left to
            // the adapter.
            for (MoPubRewardedVideoListener listener : listeners) {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            for (MoPubRewardedVideoListener listener : listeners) {
                listener.onRewardedVideoLoadFailure(adUnitId, errorCode);
            }
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            for (MoPubRewardedVideoListener listener : listeners) {
                listener.onRewardedVideoStarted(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            for (MoPubRewardedVideoListener listener : listeners) {
                listener.onRewardedVideoPlaybackError(adUnitId, errorCode);
            }
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            for (MoPubRewardedVideoListener listener : listeners) {
                listener.onRewardedVideoClosed(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            for (MoPubRewardedVideoListener listener : listeners) {
                listener.onRewardedVideoCompleted(adUnitIds, reward);
            }
        }

        /**
         * Only MopubAdAdapter instances can be added, although the set is typed by the SDK
         * listener interface.
         */
        public void addListener(MopubAdAdapter listener) {
            listeners.add(listener);
        }
    }

    /**
     * Both orientation setters create interstitials through this class, whose single method calls
     * the MoPubInterstitial constructor.
     */
    public static class InterstitialFactory {
        public MoPubInterstitial createInterstitial(String adUnitId, Activity activity) {
            return new MoPubInterstitial(activity, adUnitId);
        }
    }
}
