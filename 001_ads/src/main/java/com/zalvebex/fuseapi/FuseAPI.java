package com.zalvebex.fuseapi;

/**
 * The host app's identity, set by the app and read by providers that name the app to their
 * network.
 */
public class FuseAPI {
    public static String packageName;
    public static String appName;
}
