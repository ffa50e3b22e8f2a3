// Stand-in for the MoPub SDK: the reward of a completed rewarded video.
package com.mopub.common;

public class MoPubReward {
}
