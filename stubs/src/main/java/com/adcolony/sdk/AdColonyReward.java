// Stand-in for the AdColony SDK (newer generation): the reward of a rewarded ad, successful when
// the video was watched.
package com.adcolony.sdk;

public class AdColonyReward {
    private final boolean success;

    public AdColonyReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
