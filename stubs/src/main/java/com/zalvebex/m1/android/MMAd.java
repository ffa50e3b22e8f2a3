// Stand-in for the Millennial Media SDK: an ad that events are about.
package com.zalvebex.m1.android;

public interface MMAd {
}
