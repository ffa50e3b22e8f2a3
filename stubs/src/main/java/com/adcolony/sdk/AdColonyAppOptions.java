// Stand-in for the AdColony SDK (newer generation): options given to configure.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String originStore;

    public void setOriginStore(String originStore) {
        this.originStore = originStore;
    }
}
