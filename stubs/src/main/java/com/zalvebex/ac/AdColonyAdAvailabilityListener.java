// Stand-in for the AdColony SDK: a zone's ad became available or no longer is.
package com.zalvebex.ac;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
