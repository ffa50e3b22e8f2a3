package com.zalvebex.ads.adapters;

/**
 * The LoopMe interstitial adapter; loadAd takes "loopme_tablet_id" on a large screen, else
 * "loopme_phone_id".
 */
public class LoopMeInterstitialAdAdapter extends LoopMeAdAdapter {}
