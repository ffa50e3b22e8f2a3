// Stand-in for the Vungle publisher SDK: the callbacks of the ad.
package com.vungle.publisher;

public interface EventListener {
    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdEnd(boolean wasSuccessfulView, boolean wasClicked);

    void onAdUnavailable(String reason);
}
