// Stand-in for the Supersonic SDK: hands out the one Supersonic instance of the process.
package com.zalvebex.ss.mediationsdk.sdk;

public class SupersonicFactory {
    private static Supersonic instance;

    public static synchronized Supersonic getInstance() {
        if (instance == null) {
            instance = new Supersonic();
        }
        return instance;
    }
}
