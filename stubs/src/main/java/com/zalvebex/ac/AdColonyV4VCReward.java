// Stand-in for the AdColony SDK: the outcome of a rewarded view.
package com.zalvebex.ac;

public class AdColonyV4VCReward {
    private final boolean success;

    public AdColonyV4VCReward(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
