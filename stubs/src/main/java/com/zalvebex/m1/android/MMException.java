// Stand-in for the Millennial Media SDK: why a request failed.
package com.zalvebex.m1.android;

public class MMException extends Exception {
    public MMException(String message) {
        super(message);
    }
}
