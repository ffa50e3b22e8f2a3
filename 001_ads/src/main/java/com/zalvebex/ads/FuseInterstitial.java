/*
 * Wraps a WebView that loads an HTML ad body and tells one listener when the ad is ready, fails,
 * is shown, clicked or closed. getInstance lazily builds a shared instance with the default
 * factory. prepare checks its arguments, builds a fresh web view, registers this object as its
 * client, loads the HTML and packs the ad parameters into a Bundle. onPageFinished for any URL but
 * the blank placeholder sets the ready flag, and onReceivedError clears it. displayAd works only
 * while ready, starting FuseInterstitialActivity with those extras, so prepare must run first.
 */
package com.zalvebex.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.Map;

public class FuseInterstitial extends WebViewClient {

    public static final int ORIENTATION_ANY = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    /**
     * Four ad dimensions that prepare copies into the extras under separate keys.
     */
    public static class Size {
        public final int portraitHeight;
        public final int portraitWidth;
        public final int landscapeHeight;
        public final int landscapeWidth;
        public Size(int portraitHeight, int portraitWidth, int landscapeHeight, int landscapeWidth) {
            this.portraitHeight = portraitHeight;
            this.portraitWidth = portraitWidth;
            this.landscapeHeight = landscapeHeight;
            this.landscapeWidth = landscapeWidth;
        }
        /**
         * True only when every dimension is strictly positive; for example (480, 320, 0, 480)
         * gives false because the landscape height is 0.
         */
        public boolean hasAllDimensions() {
            return (portraitHeight > 0) && (portraitWidth > 0) && (landscapeHeight > 0) && (landscapeWidth > 0);
        }
    }

    // Handles talking to the FuseInterstitial WebViewClient
    public static interface Listener {
        public void onFuseAdReady(FuseInterstitial sender);
        public void onFuseAdError(FuseInterstitial sender);
        public void onFuseAdClicked(FuseInterstitial sender);
        public void onFuseAdClosed(FuseInterstitial sender);
        public void onFuseAdDisplayed(FuseInterstitial sender);
    }

    private static final String BASE_URL = "http://www.fuseboxx.com";
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING = "UTF-8";

    private static FuseInterstitial sInstance = null;

    private final WebViewFactory webViewFactory;
    private WebView webView;
    private boolean ready;
    private Listener listener;
    private Context context;
    private Bundle adExtras;

    /**
     * The first call creates the instance and every later call returns that same object.
     */
    public static FuseInterstitial getInstance() {
        if (sInstance == null) {
            sInstance = new FuseInterstitial(new WebViewFactory());
        }
        return sInstance;
    }

    /**
     * Passing a factory to the constructor lets a caller replace how the web view is built.
     */
    public static class WebViewFactory {
        @SuppressLint("NewApi")
        public WebView createWebView(Context context) {
            WebView webView = new WebView(context);

            // start from a blank page loaded with a blank referer
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", "about:blank");
            // onPageFinished skips this URL, so finishing the placeholder load never counts as a
            // loaded ad.
            webView.loadUrl("about:blank", headers);

            webView.setBackgroundColor(Color.TRANSPARENT);
            webView.setId(1);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(false);
            webSettings.setLoadWithOverviewMode(true);

            webView.setWebChromeClient(new WebChromeClient());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            webView.setLayoutParams(layoutParams);
            webView.setHorizontalFadingEdgeEnabled(false);
            webView.setVerticalFadingEdgeEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            // Use a software rendering layer on API level 14-15
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 ||
                    Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

            return webView;
        }
    }

    // Creates the interstitial with the factory used to build its web view
    public FuseInterstitial(WebViewFactory factory) throws IllegalArgumentException {
        // A null factory is rejected here, before prepare could need it to build a web view.
        if (factory == null) {
            throw new IllegalArgumentException("Factory may not be null");
        }
        this.webViewFactory = factory;
        this.ready = false;
    }

    // Hands out the web view and clears the ready flag
    public WebView getWebView() {
        // Handing out the view clears the flag, so displayAd returns false afterwards until
        // another page finishes loading.
        ready = false;
        return webView;
    }

    // Typically called just after you instantiate the class to load the WebView with an Ad Resource
    // Will throw an IllegalArgumentException if all arguments are not provided
    public void prepare(int adId, String action, String htmlBody, Size size, int orientation, Context context) {
        // error conditions to handle
        // adId must be positive.
        if (adId <= 0) {
            throw new IllegalArgumentException("Ad id must not be null or empty");
        }
        if (action == null || action.length() == 0) {
            throw new IllegalArgumentException("Action must not be null or empty");
        }
        if (htmlBody == null || htmlBody.length() == 0) {
            throw new IllegalArgumentException("Html body must not be null or empty");
        }
        if (size == null) {
            throw new IllegalArgumentException("Size must not be null");
        }

        // all arguments passed validation so set our state
        // Local load flag
        ready = false;
        this.context = context;

        // Process the body of the Ad and setup the web view
        webView = webViewFactory.createWebView(context);
        webView.setWebViewClient(this);
        // The base URL is the origin against which relative references in the HTML body resolve.
        webView.loadDataWithBaseURL(BASE_URL, htmlBody, MIME_TYPE, ENCODING, null);

        // Package up additional params to be handed off when an Activity is launched later
        this.adExtras = new Bundle();
        this.adExtras.putString(FuseInterstitialActivity.EXTRA_AD_ACTION, action);
        this.adExtras.putInt(FuseInterstitialActivity.EXTRA_AD_ID, adId);
        this.adExtras.putInt(FuseInterstitialActivity.EXTRA_AD_ORIENTATION, orientation);

        // dimension info
        this.adExtras.putInt(FuseInterstitialActivity.EXTRA_AD_PHEIGHT, size.portraitHeight);
        this.adExtras.putInt(FuseInterstitialActivity.EXTRA_AD_PWIDTH, size.portraitWidth);
        this.adExtras.putInt(FuseInterstitialActivity.EXTRA_AD_LHEIGHT, size.landscapeHeight);
        this.adExtras.putInt(FuseInterstitialActivity.EXTRA_AD_LWIDTH, size.landscapeWidth);
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error clears readiness even if an earlier page had finished, so displayAd will refuse
        // until a later page completes.
        ready = false;
        if (listener != null) listener.onFuseAdError(this);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Any page other than the blank placeholder means the ad has loaded
        if (!url.equals("about:blank")) {
            ready = true;
            if (listener != null) listener.onFuseAdReady(this);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Returns false and starts nothing when not ready. Otherwise it starts the activity from the
     * context given to prepare and returns true once the start is requested; the displayed event
     * comes later through onAdDisplayed.
     */
    public boolean displayAd() {
        if (!isReady()) {
            return false;
        }
        Intent intent = new Intent(context, FuseInterstitialActivity.class);
        intent.putExtras(adExtras);
        context.startActivity(intent);
        return true;
    }

    // Get any of the extra bundle info
    public Bundle getAdExtras() {
        return this.adExtras;
    }

    // Alert the listener that the ad has been clicked
    public void onAdClicked() {
        if (listener != null) listener.onFuseAdClicked(this);
    }

    public void onAdClosed() {
        if (listener != null) listener.onFuseAdClosed(this);
    }

    public void onAdDisplayed() {
        if (listener != null) listener.onFuseAdDisplayed(this);
    }

}
