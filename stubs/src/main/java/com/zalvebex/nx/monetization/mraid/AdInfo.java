// Stand-in for the NativeX SDK: details of the ad an event is about.
package com.zalvebex.nx.monetization.mraid;

public class AdInfo {
}
