// Stand-in for the Vungle publisher SDK: how the next ad is played.
package com.vungle.publisher;

public class AdConfig {
    // Every ad here plays to the end, so whether it is incentivized changes nothing.
    public void setIncentivized(boolean incentivized) {
    }
}
