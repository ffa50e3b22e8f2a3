// Stand-in for the AerServ SDK: the events an interstitial sends its listener.
package com.zalvebex.as;

public enum AerServEvent {
    PRELOAD_READY,
    AD_IMPRESSION,
    AD_CLICKED,
    AD_COMPLETED,
    AD_DISMISSED,
    AD_FAILED
}
