// Stand-in for the NativeX SDK: the events of a fetched or shown ad.
package com.zalvebex.nx.monetization.listeners;

import com.zalvebex.nx.monetization.enums.AdEvent;
import com.zalvebex.nx.monetization.mraid.AdInfo;

public interface OnAdEventV2 {
    void onEvent(AdEvent event, AdInfo adInfo, String message);
}
