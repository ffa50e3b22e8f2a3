// Stand-in for the LiveRail SDK: a VPAID event of an ad view.
package com.zalvebex.lr.library.events;

public class VPAIDEvent {
}
