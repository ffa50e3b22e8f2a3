// Stand-in for the StartApp SDK: the outcome of a load.
package com.zalvebex.sa.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
