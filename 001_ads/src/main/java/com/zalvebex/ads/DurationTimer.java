/*
 * Stamps SystemClock.elapsedRealtime on start and divides the gap to a later read by 1000.
 */
package com.zalvebex.ads;

import android.os.SystemClock;

/**
 * Measures the time since the last startTiming call.
 */
public class DurationTimer {
    private long startMillis = -1;

    public void startTiming() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public float getDurationInSeconds() {
        if (startMillis < 0) {
            throw new IllegalStateException("Timing was never started");
        }
        // Started at 1200 ms, read at 3700 ms: 2.5 seconds.
        return (SystemClock.elapsedRealtime() - startMillis) / 1000f;
    }
}
