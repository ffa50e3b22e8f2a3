// Stand-in for the LoopMe SDK: the error handed to a listener when an interstitial fails to load.
package com.zalvebex.l1.common;

public class LoopMeError {
}
