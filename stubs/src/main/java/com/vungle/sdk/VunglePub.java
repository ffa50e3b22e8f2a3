// Stand-in for the Vungle SDK (older generation): init caches a video; displayAdvert plays it
// through on the main looper (start, view to the end, end), then caches the next.
package com.vungle.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VunglePub {

    public interface EventListener {
        void onVungleView(double watchedSeconds, double totalSeconds);

        void onVungleAdStart();

        void onVungleAdEnd();
    }

    private static final double VIDEO_SECONDS = 15;
    private static boolean videoAvailable;
    private static EventListener eventListener;

    public static void init(Context context, String appId) {
        videoAvailable = appId != null && appId.length() > 0;
    }

    public static boolean isVideoAvailable() {
        return videoAvailable;
    }

    public static boolean displayAdvert() {
        if (!videoAvailable) {
            return false;
        }
        videoAvailable = false;
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onVungleAdStart();
                    eventListener.onVungleView(VIDEO_SECONDS, VIDEO_SECONDS);
                    eventListener.onVungleAdEnd();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        videoAvailable = true;
                    }
                });
            }
        });
        return true;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    // Playback is instant here: pausing, resuming, rotation and the back button change nothing.
    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void setAutoRotation(boolean autoRotate) {
    }

    public static void setBackButtonEnabled(boolean enableBack) {
    }
}
