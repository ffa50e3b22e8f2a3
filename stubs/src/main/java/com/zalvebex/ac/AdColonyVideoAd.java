// Stand-in for the AdColony SDK: a video ad, of the first configured zone unless one is named.
package com.zalvebex.ac;

public class AdColonyVideoAd extends AdColonyAd {
    public AdColonyVideoAd() {
        super(null);
    }

    public AdColonyVideoAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyVideoAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }
}
