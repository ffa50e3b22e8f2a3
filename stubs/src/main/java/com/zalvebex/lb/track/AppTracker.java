// Stand-in for the Leadbolt SDK: startSession opens the session of an API key; loadModuleToCache
// caches the module of a location and loadModule shows it once (loaded, media finished, closed).
// Events go to the module listener on the main looper.
package com.zalvebex.lb.track;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.zalvebex.lb.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

public class AppTracker {
    static AppModuleListener listener;
    static String apiKey;
    static final Set<String> cachedLocations = new HashSet<String>();

    public static void setModuleListener(AppModuleListener listener) {
        AppTracker.listener = listener;
    }

    public static void startSession(Activity activity, String apiKey) {
        AppTracker.apiKey = apiKey;
    }

    public static void loadModuleToCache(Activity activity, final String location) {
        post(new Runnable() {
            @Override
            public void run() {
                if (apiKey == null || apiKey.length() == 0) {
                    listener.onModuleFailed(location, "no session", true);
                    return;
                }
                cachedLocations.add(location);
                listener.onModuleCached(location);
            }
        });
    }

    public static void loadModule(Activity activity, final String location) {
        final boolean cached = cachedLocations.remove(location);
        post(new Runnable() {
            @Override
            public void run() {
                if (!cached) {
                    listener.onModuleFailed(location, "not cached", false);
                    return;
                }
                listener.onModuleLoaded(location);
                listener.onMediaFinished(true);
                listener.onModuleClosed(location);
            }
        });
    }

    public static void destroyModule() {
        // Nothing stays open here: a shown module has already closed.
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
