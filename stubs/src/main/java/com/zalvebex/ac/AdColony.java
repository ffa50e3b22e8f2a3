// Stand-in for the AdColony SDK (older generation): configure makes the zones ready and tells
// the availability listeners; a shown ad leaves its zone not ready until the next ad is ready.
package com.zalvebex.ac;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdColony {
    static final Set<String> readyZones = new HashSet<String>();
    static final List<String> zones = new ArrayList<String>();
    static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
    static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        for (String zone : zoneIds) {
            zones.add(zone);
            setZoneReady(zone, true);
        }
    }

    // Nothing here pauses, so resuming changes nothing.
    public static void resume(Activity activity) {
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    static void setZoneReady(final String zone, final boolean ready) {
        if (!ready) readyZones.remove(zone);
        post(new Runnable() {
            @Override
            public void run() {
                if (ready) readyZones.add(zone);
                for (AdColonyAdAvailabilityListener listener : new ArrayList<AdColonyAdAvailabilityListener>(availabilityListeners)) {
                    listener.onAdColonyAdAvailabilityChange(ready, zone);
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
