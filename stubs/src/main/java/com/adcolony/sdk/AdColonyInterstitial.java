// Stand-in for the AdColony SDK (newer generation): a filled interstitial; show opens it, rewards
// the reward listener, closes it, and it has expired.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return expired;
    }

    public void show() {
        if (expired) {
            return;
        }
        expired = true;
        AdColony.post(new Runnable() {
            @Override
            public void run() {
                listener.onOpened(AdColonyInterstitial.this);
                if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward(true));
                listener.onClosed(AdColonyInterstitial.this);
            }
        });
    }
}
