// Stand-in for the AdColony SDK: rewards of rewarded (V4VC) ads.
package com.zalvebex.ac;

public interface AdColonyV4VCListener {
    void onAdColonyV4VCReward(AdColonyV4VCReward reward);
}
