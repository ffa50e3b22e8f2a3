// Stand-in for the AdColony SDK: an ad of one zone; show plays it on the main looper, then the
// zone's next ad becomes ready.
package com.zalvebex.ac;

public class AdColonyAd {
    final String zoneId;
    AdColonyAdListener listener;
    private boolean shown;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId != null ? zoneId : (AdColony.zones.isEmpty() ? null : AdColony.zones.get(0));
    }

    public boolean shown() {
        return shown;
    }

    public boolean isReady() {
        return AdColony.readyZones.contains(zoneId);
    }

    public void show() {
        if (!isReady()) {
            return;
        }
        AdColony.setZoneReady(zoneId, false);
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                shown = true;
                if (listener != null) listener.onAdColonyAdStarted(AdColonyAd.this);
                onPlayed();
                if (listener != null) listener.onAdColonyAdAttemptFinished(AdColonyAd.this);
                AdColony.setZoneReady(zoneId, true);
            }
        });
    }

    void onPlayed() {
    }
}
