// Stand-in for the AdColony SDK: events of one ad.
package com.zalvebex.ac;

public interface AdColonyAdListener {
    void onAdColonyAdAttemptFinished(AdColonyAd ad);

    void onAdColonyAdStarted(AdColonyAd ad);
}
