// Stand-in for the LoopMe SDK: events of an interstitial.
package com.zalvebex.l1;

public interface CB_LifecycleListener {
    void onLoadSuccessfull();

    void onLoadFail();

    void onAdsShow();

    void onAdsHide();

    void onLeaveApp();

    void onAdClicked();

    void onExitYesClicked();

    void onExitNoClicked();
}
