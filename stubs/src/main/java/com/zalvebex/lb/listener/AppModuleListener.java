// Stand-in for the Leadbolt SDK: the events of its modules, by location.
package com.zalvebex.lb.listener;

public interface AppModuleListener {
    void onModuleCached(String location);

    void onModuleLoaded(String location);

    void onMediaFinished(boolean didFinish);

    void onModuleClosed(String location);

    void onModuleClicked(String location);

    void onModuleFailed(String location, String reason, boolean isCached);
}
