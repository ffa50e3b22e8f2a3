// Stand-in for the AdColony SDK (newer generation): the reward of a watched rewarded ad.
package com.adcolony.sdk;

public class AdColonyReward {
}
