/*
 * Unity Ads adapter kept under the Applifier name, adding no behaviour.
 */
package com.zalvebex.ads.adapters;

public class ApplifierAdAdapter extends UnityAdsAdAdapter {}
