// Stand-in for the NativeX SDK: createSession starts a session when both keys are given; then
// fetchAd makes a placement's ad ready, and showReadyAd tells displayed, video completed, then
// dismissed, and leaves it not ready. Every outcome is told on the main looper.
package com.zalvebex.nx.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvebex.nx.monetization.enums.AdEvent;
import com.zalvebex.nx.monetization.enums.NativeXAdPlacement;
import com.zalvebex.nx.monetization.listeners.OnAdEventV2;
import com.zalvebex.nx.monetization.listeners.SessionListener;

import java.util.HashSet;
import java.util.Set;

/**
 * Needs no server here: createSession checks only that both keys are non-empty, and fetchAd
 * readies an ad whenever a session exists, whereas the real SDK contacts its server and can report
 * no ad; showReadyAd plays nothing and tells displayed, video completed and dismissed together.
 */
public class MonetizationManager {
    private static final Set<String> readyPlacements = new HashSet<String>();
    private static boolean sessionCreated;

    public static void createSession(Activity activity, final String appId, final String publicKey, final SessionListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                sessionCreated = appId != null && appId.length() > 0 && publicKey != null && publicKey.length() > 0;
                listener.createSessionCompleted(sessionCreated, false, sessionCreated ? null : "app id or key missing");
            }
        });
    }

    public static void fetchAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        fetchAd(activity, placement.name(), listener);
    }

    public static void fetchAd(Activity activity, final String placement, final OnAdEventV2 listener) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!sessionCreated) {
                    listener.onEvent(AdEvent.ERROR, null, "no session");
                } else if (!readyPlacements.add(placement)) {
                    listener.onEvent(AdEvent.ALREADY_FETCHED, null, placement);
                } else {
                    listener.onEvent(AdEvent.FETCHED, null, placement);
                }
            }
        });
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return isAdReady(placement.name());
    }

    public static boolean isAdReady(String placement) {
        return readyPlacements.contains(placement);
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, OnAdEventV2 listener) {
        showReadyAd(activity, placement.name(), listener);
    }

    public static void showReadyAd(Activity activity, final String placement, final OnAdEventV2 listener) {
        final boolean ready = readyPlacements.remove(placement);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onEvent(AdEvent.ERROR, null, "no ad ready for " + placement);
                    return;
                }
                listener.onEvent(AdEvent.DISPLAYED, null, placement);
                listener.onEvent(AdEvent.VIDEO_COMPLETED, null, placement);
                listener.onEvent(AdEvent.DISMISSED, null, placement);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
