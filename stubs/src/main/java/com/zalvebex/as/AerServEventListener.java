// Stand-in for the AerServ SDK: receives an interstitial's events.
package com.zalvebex.as;

import java.util.List;

public interface AerServEventListener {
    void onAerServEvent(AerServEvent event, List<Object> args);
}
