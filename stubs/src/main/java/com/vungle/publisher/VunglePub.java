// Stand-in for the Vungle publisher SDK: init with an app id makes an ad playable and tells the
// listeners; playAd tells them started, viewed to the end, ended, then makes the next ad playable
// and tells them again. Every callback comes on the main looper.
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VunglePub {
    private static final int VIDEO_MILLIS = 15000;
    private static VunglePub instance;

    private final List<EventListener> listeners = new ArrayList<EventListener>();
    private boolean adPlayable;

    public static synchronized VunglePub getInstance() {
        if (instance == null) {
            instance = new VunglePub();
        }
        return instance;
    }

    public void init(Context context, String appId) {
        setAdPlayable(appId != null && appId.length() > 0);
    }

    private void setAdPlayable(final boolean playable) {
        adPlayable = playable;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                    listener.onAdPlayableChanged(playable);
                }
            }
        });
    }

    public void addEventListeners(EventListener... eventListeners) {
        listeners.addAll(Arrays.asList(eventListeners));
    }

    public boolean isAdPlayable() {
        return adPlayable;
    }

    public void playAd(AdConfig config) {
        final boolean playable = adPlayable;
        adPlayable = false;
        post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : new ArrayList<EventListener>(listeners)) {
                    if (!playable) {
                        listener.onAdUnavailable("no ad playable");
                        continue;
                    }
                    listener.onAdStart();
                    listener.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
                    listener.onAdEnd(true, false);
                }
                if (playable) {
                    setAdPlayable(true);
                }
            }
        });
    }

    // Playback is instant here: resuming changes nothing.
    public void onResume() {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
