/*
 * Fans out each SDK callback to every adapter registered through addListener, so one session-wide
 * listener can serve several adapters at once. Only the cached callback is reposted to the main
 * thread through the handler; every other callback reaches the adapters synchronously, on whatever
 * thread the SDK invokes it.
 */
package com.zalvebex.ads.adapters;

import android.os.Handler;
import android.os.Looper;

import com.zalvebex.lb.listener.AppModuleListener;
import com.zalvebex.log.FuseLog;

import java.util.HashSet;
import java.util.Set;

/**
 * A Helper class to pass SDK callbacks to the correct Leadbolt adapters.
 */
public class LeadBoltListener implements AppModuleListener {
    private static final String TAG = "LeadBoltListener";
    private final Handler handler;

    /**
     * A HashSet, so adding the same adapter twice keeps one entry and each adapter gets each event
     * once; the order in which adapters are notified is unspecified.
     */
    private Set<AppModuleListener> listeners = new HashSet<AppModuleListener>();

    public LeadBoltListener() {
        // Bound to the main looper, so posted work runs on the UI thread no matter which thread
        // constructs this listener.
        handler = new Handler(Looper.getMainLooper());
    }

    public void addListener(LeadboltAdAdapter listener) {
        listeners.add(listener);
    }

    @Override
    public void onModuleCached(final String moduleName) {
        FuseLog.v(TAG, "CACHED: " + moduleName);
        // The loop runs later, when the main thread takes the message, so an adapter added before
        // then also receives this cached event.
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AppModuleListener listener : listeners) {
                    listener.onModuleCached(moduleName);
                }
            }
        });

    }

    @Override
    public void onModuleLoaded(String moduleName) {
        // Delivered immediately on the caller's thread, unlike onModuleCached.
        for (AppModuleListener listener : listeners) {
            listener.onModuleLoaded(moduleName);
        }
    }

    @Override
    public void onMediaFinished(boolean didFinish) {
        for (AppModuleListener listener : listeners) {
            listener.onMediaFinished(didFinish);
        }
    }

    @Override
    public void onModuleClosed(String moduleName) {
        for (AppModuleListener listener : listeners) {
            listener.onModuleClosed(moduleName);
        }
    }

    @Override
    public void onModuleClicked(String moduleName) {
        for (AppModuleListener listener : listeners) {
            listener.onModuleClicked(moduleName);
        }
    }

    @Override
    public void onModuleFailed(String moduleName, String reason, boolean isAsync) {
        for (AppModuleListener listener : listeners) {
            listener.onModuleFailed(moduleName, reason, isAsync);
        }
    }
}
