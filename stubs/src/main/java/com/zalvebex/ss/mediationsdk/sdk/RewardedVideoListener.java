// Stand-in for the Supersonic SDK: the callbacks of the rewarded video.
package com.zalvebex.ss.mediationsdk.sdk;

import com.zalvebex.ss.mediationsdk.logger.SupersonicError;
import com.zalvebex.ss.mediationsdk.model.Placement;

public interface RewardedVideoListener {
    void onRewardedVideoInitSuccess();

    void onRewardedVideoInitFail(SupersonicError error);

    void onVideoAvailabilityChanged(boolean available);

    void onRewardedVideoAdOpened();

    void onVideoStart();

    void onVideoEnd();

    void onRewardedVideoAdRewarded(Placement placement);

    void onRewardedVideoAdClosed();

    void onRewardedVideoShowFail(SupersonicError error);
}
