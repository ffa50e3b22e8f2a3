// Stand-in for the Applifier Impact SDK: its events.
package com.zalvebex.a1;

public interface IApplifierImpactListener {
    void onImpactClose();

    void onImpactOpen();

    void onVideoStarted();

    void onVideoCompleted(String rewardItemKey, boolean skipped);

    void onCampaignsAvailable();

    void onCampaignsFetchFailed();
}
