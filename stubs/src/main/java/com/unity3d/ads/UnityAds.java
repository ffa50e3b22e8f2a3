// Stand-in for the UnityAds SDK: once initialized, a placement asked for is WAITING, then READY
// on the main looper (onUnityAdsReady); show starts and completes it, leaving it not ready.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class UnityAds {

    public enum PlacementState {
        READY,
        NOT_AVAILABLE,
        DISABLED,
        WAITING,
        NO_FILL
    }

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        VIDEO_PLAYER_ERROR,
        INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED,
        FILE_IO_ERROR,
        DEVICE_ID_ERROR,
        SHOW_ERROR,
        INTERNAL_ERROR
    }

    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }

    private static final Map<String, PlacementState> placements = new HashMap<String, PlacementState>();
    private static IUnityAdsListener listener;
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        if (gameId == null || gameId.length() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    UnityAds.listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                }
            });
            return;
        }
        initialized = true;
    }

    // Nothing is logged here, so the debug mode changes nothing.
    public static void setDebugMode(boolean debugMode) {
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    /**
     * Here a placement starts loading only when its state is first asked for, and it becomes READY
     * one main-looper turn later. The UnityAds SDK readies its placements on its own after
     * initialize.
     */
    public static PlacementState getPlacementState(final String placementId) {
        if (!initialized || placementId == null || placementId.length() == 0) {
            return PlacementState.NOT_AVAILABLE;
        }
        PlacementState state = placements.get(placementId);
        if (state != null) {
            return state;
        }
        placements.put(placementId, PlacementState.WAITING);
        post(new Runnable() {
            @Override
            public void run() {
                placements.put(placementId, PlacementState.READY);
                listener.onUnityAdsReady(placementId);
            }
        });
        return PlacementState.WAITING;
    }

    public static boolean isReady(String placementId) {
        return placements.get(placementId) == PlacementState.READY;
    }

    public static void show(Activity activity, final String placementId) {
        if (!isReady(placementId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId);
                }
            });
            return;
        }
        placements.remove(placementId);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsStart(placementId);
                // Every show finishes COMPLETED here, never SKIPPED. The shown placement stays
                // unloaded until getPlacementState is called for it again.
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
