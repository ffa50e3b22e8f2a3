// Stand-in for the AdColony SDK (newer generation): rewards of watched rewarded ads.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
