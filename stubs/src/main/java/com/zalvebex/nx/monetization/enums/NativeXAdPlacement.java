// Stand-in for the NativeX SDK: the predefined ad placements.
package com.zalvebex.nx.monetization.enums;

public enum NativeXAdPlacement {
    Level_Completed
}
