// Stand-in for the AdColony SDK (newer generation): options given to configure. Nothing here
// reads the origin store, so setting it changes nothing.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    public void setOriginStore(String originStore) {
    }
}
