// Stand-in for the MoPub SDK: rewarded videos by ad unit, one listener for all. After
// initializeRewardedVideo, a load makes the unit's video ready; a show tells the listener started,
// completed with a reward, then closed, on the main looper, and leaves the unit not ready.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {
    private static final Set<String> readyAdUnitIds = new HashSet<String>();
    private static MoPubRewardedVideoListener listener;
    private static boolean initialized;

    public static void initializeRewardedVideo(Activity activity) {
        initialized = true;
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        MoPubRewardedVideos.listener = listener;
    }

    public static void loadRewardedVideo(final String adUnitId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!initialized || adUnitId == null || adUnitId.length() == 0) {
                    listener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NO_FILL);
                    return;
                }
                readyAdUnitIds.add(adUnitId);
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return readyAdUnitIds.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        final boolean ready = readyAdUnitIds.remove(adUnitId);
        post(new Runnable() {
            @Override
            public void run() {
                if (!ready) {
                    listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.NO_FILL);
                    return;
                }
                listener.onRewardedVideoStarted(adUnitId);
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
                listener.onRewardedVideoClosed(adUnitId);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
