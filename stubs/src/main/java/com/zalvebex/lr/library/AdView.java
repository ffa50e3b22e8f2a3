// Stand-in for the LiveRail SDK: a view that plays a VPAID video ad. initAd loads it (AdLoaded);
// startAd plays it (AdStarted, then AdVideoComplete and AdStopped 15 s later); a tap on the view is a
// click-through (AdClickThru); stopAd cancels what is pending and answers AdStopped at once, inside
// the call. Other events are dispatched on the main looper.
package com.zalvebex.lr.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalvebex.lr.library.events.VPAIDEvent;
import com.zalvebex.lr.library.events.VPAIDEventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdView extends View {
    private static final long VIDEO_MILLIS = 15000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<VPAIDEventListener>> listeners = new HashMap<String, List<VPAIDEventListener>>();
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatch("AdClickThru");
            }
        });
    }

    public void addEventListener(String type, VPAIDEventListener listener) {
        List<VPAIDEventListener> forType = listeners.get(type);
        if (forType == null) {
            forType = new ArrayList<VPAIDEventListener>();
            listeners.put(type, forType);
        }
        forType.add(listener);
    }

    public void removeEventListener(String type, VPAIDEventListener listener) {
        List<VPAIDEventListener> forType = listeners.get(type);
        if (forType != null) {
            forType.remove(listener);
        }
    }

    public void initAd(Map<String, Object> parameters) {
        if (parameters.get("LR_PUBLISHER_ID") == null) {
            dispatch("AdError");
            return;
        }
        loaded = true;
        dispatch("AdLoaded");
    }

    public void startAd() {
        if (!loaded) {
            dispatch("AdError");
            return;
        }
        loaded = false;
        dispatch("AdStarted");
        dispatch("AdVideoComplete", VIDEO_MILLIS);
        dispatch("AdStopped", VIDEO_MILLIS);
    }

    // The ad's events keep their times here: pausing and resuming change nothing.
    public void pauseAd() {
    }

    public void resumeAd() {
    }

    public void stopAd() {
        loaded = false;
        handler.removeCallbacksAndMessages(null);
        send("AdStopped");
    }

    private void dispatch(String type) {
        dispatch(type, 0);
    }

    private void dispatch(final String type, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(type);
            }
        }, delayMillis);
    }

    private void send(String type) {
        List<VPAIDEventListener> forType = listeners.get(type);
        if (forType == null) {
            return;
        }
        for (VPAIDEventListener listener : new ArrayList<VPAIDEventListener>(forType)) {
            listener.onEvent(new VPAIDEvent());
        }
    }
}
