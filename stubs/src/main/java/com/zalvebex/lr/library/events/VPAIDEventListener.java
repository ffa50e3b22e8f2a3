// Stand-in for the LiveRail SDK: receives VPAID events of one type.
package com.zalvebex.lr.library.events;

public interface VPAIDEventListener {
    void onEvent(VPAIDEvent event);
}
