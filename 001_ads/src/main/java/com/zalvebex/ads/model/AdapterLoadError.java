package com.zalvebex.ads.model;

/**
 * Why an adapter could not load an ad.
 */
public enum AdapterLoadError {
    PROVIDER_NO_FILL,
    PROVIDER_TIMED_OUT,
    PROVIDER_LOAD_NOT_STARTED,
    PROVIDER_ADAPTER_ERROR,
    INVALID_PARAMETERS,
    PROVIDER_UNDEFINED
}
