// Stand-in for the Supersonic SDK: why a call failed, as a numeric code.
package com.zalvebex.ss.mediationsdk.logger;

public class SupersonicError {
    private final int errorCode;

    public SupersonicError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
