// Stand-in for the StartApp SDK: the ad an event is about.
package com.zalvebex.sa.android.publish;

public interface Ad {
}
