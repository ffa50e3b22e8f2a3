// Stand-in for the NativeX SDK: the outcome of createSession.
package com.zalvebex.nx.monetization.listeners;

public interface SessionListener {
    void createSessionCompleted(boolean successful, boolean isOfferWallSupported, String errorMessage);
}
