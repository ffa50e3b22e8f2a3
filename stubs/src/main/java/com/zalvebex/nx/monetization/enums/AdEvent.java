// Stand-in for the NativeX SDK: what happened to a fetched or shown ad.
package com.zalvebex.nx.monetization.enums;

public enum AdEvent {
    ALREADY_FETCHED,
    DISMISSED,
    DISPLAYED,
    ERROR,
    FETCHED,
    NO_AD,
    VIDEO_COMPLETED,
    USER_NAVIGATES_OUT_OF_APP
}
