/*
 * Shows the shared FuseInterstitial's WebView as a full-screen activity and reports its lifecycle
 * back to that interstitial. onCreate reads the ad's portrait and landscape sizes and its
 * orientation from intent extras. It places the WebView in a centered transparent layout, and only
 * after that content is added does it report the ad as displayed. Page navigation is routed
 * through the nested Client to shouldOverrideUrlLoading, which opens web and market links outside
 * the app and finishes on an exit link. Destroying the activity reports the ad as closed.
 */
package com.zalvebex.ads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class FuseInterstitialActivity extends Activity {
	/**
	 * Intent extra keys read in onCreate; whoever starts the activity must use these same strings.
	 */
	public static final String EXTRA_AD_ACTION = "AD_ACTION";
	public static final String EXTRA_AD_ID = "AD_ID";
	public static final String EXTRA_AD_HTML = "AD_HTML";
	public static final String EXTRA_AD_PWIDTH = "PW";
    public static final String EXTRA_AD_PHEIGHT = "PH";
    public static final String EXTRA_AD_LWIDTH = "LW";
    public static final String EXTRA_AD_LHEIGHT = "LH";
    public static final String EXTRA_AD_ORIENTATION = "o";

    private final InterstitialFetcher interstitialFetcher;
    private WebView webView;

    /**
     * Android creates activities through the no-argument constructor, so it wires a fetcher that
     * returns FuseInterstitial.getInstance(); the other constructor accepts a replacement fetcher.
     */
    public FuseInterstitialActivity(){
        this(new InterstitialFetcher());
    }
    
    public FuseInterstitialActivity(InterstitialFetcher interstitialFetcher){
        this.interstitialFetcher = interstitialFetcher;
    }

	private String action;
	private int adId;

    private int orientation;
    private int pWidth, pHeight;
    private int lWidth, lHeight;
    private RelativeLayout layout;
    private RelativeLayout.LayoutParams params;
    private FrameLayout.LayoutParams layoutParams;
    private int webViewScale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is added, so this comes first in
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without extras there are no sizes to lay out, so the activity closes at once; onDestroy
        // still runs on that path and reports the ad closed.
        Bundle parameters = getIntent().getExtras();
		if(parameters == null) {
			finish();
			return;
		}
        parameters.setClassLoader(getClassLoader());
	    action = parameters.getString(EXTRA_AD_ACTION);
		// Missing integer extras read as 0, so an absent size key yields a zero width or height.
		adId = parameters.getInt(EXTRA_AD_ID);

        orientation = parameters.getInt(EXTRA_AD_ORIENTATION);
        pWidth = parameters.getInt(EXTRA_AD_PWIDTH);
    	pHeight = parameters.getInt(EXTRA_AD_PHEIGHT);
    	lWidth = parameters.getInt(EXTRA_AD_LWIDTH);
    	lHeight = parameters.getInt(EXTRA_AD_LHEIGHT);

		layout = new RelativeLayout(this);
        params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);
        layout.setBackgroundColor(Color.TRANSPARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The WebView belongs to the shared interstitial, not to this activity. A view can have
        // only one parent, so if it is still attached elsewhere the activity finishes instead of
        // adding it.
        webView = loadWebView();
        if (webView != null) {
            webView.setWebViewClient(new Client(this));
        }

		if (webView != null && webView.getParent() == null){
            layout.addView(webView);
		} else {
			finish();
			return;
		}

        OrientationProvider currentOrientationProvider = new OrientationProvider(this);
        // For example, with ORIENTATION_ANY on a portrait screen and PW=320, PH=480, the ad size
        // is 320x480; the size is only passed on to calculateWebViewScale.
        Size adSize= calculateAdSize(orientation, currentOrientationProvider, pWidth, pHeight, lWidth, lHeight);
        layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        webViewScale = calculateWebViewScale(adSize, displayMetrics);
		// setInitialScale takes a percentage, so the value 100 starts the page unzoomed.
		webView.setInitialScale(webViewScale);
		addContentView(layout, layoutParams);
		interstitialFetcher.fetchInterstitial().onAdDisplayed(); // trigger display once it has actually 'displayed'
	}

    /**
     * Returns a fixed 100 whatever the size and display metrics are.
     */
    public int calculateWebViewScale(Size adSize, DisplayMetrics displayMetrics) {
        return 100;
    }

    /**
     * ORIENTATION_ANY follows the current screen through the provider, and ORIENTATION_PORTRAIT
     * takes the portrait pair. Every other value, including unknown ones, takes the landscape
     * pair.
     */
    public Size calculateAdSize(int orientation, OrientationProvider currentOrientationProvider,
                                  int pWidth, int pHeight, int lWidth, int lHeight) {
        int adHeight;
        int adWidth;

        if (orientation == FuseInterstitial.ORIENTATION_ANY) {
            if (currentOrientationProvider.isPortrait()) {
                adWidth = pWidth;
                adHeight = pHeight;
            } else {
                adWidth = lWidth;
                adHeight = lHeight;
            }
        } else if(orientation == FuseInterstitial.ORIENTATION_PORTRAIT){
            adWidth = pWidth;
            adHeight = pHeight;
        } else {
            adWidth = lWidth;
            adHeight = lHeight;
        }
        return new Size(adWidth, adHeight);
    }

    /**
     * Asks the fetcher for the shared interstitial's WebView; a null result makes onCreate finish.
     */
    public WebView loadWebView() {
        return interstitialFetcher.fetchInterstitial().getWebView();
    }

    /**
     * These hooks are called by Client; the page start, error and page finish hooks do nothing
     * here.
     */
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onReceiveError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if(url.toLowerCase().contains("http://") || url.toLowerCase().contains("https://")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setData(Uri.parse(url));
			startActivity(i);
			interstitialFetcher.fetchInterstitial().onAdClicked();
		} else if (url.toLowerCase().contains("market://")) {
			Intent goToMarket = new Intent(Intent.ACTION_VIEW);
			goToMarket.setData(Uri.parse(url));
			startActivity(goToMarket);
			interstitialFetcher.fetchInterstitial().onAdClicked();
		} else if(url.toLowerCase().contains("exit://")) {
            finish();
        }
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the activity ended (back, exit link or an early finish in onCreate), so
        // each destruction reports one close.
        interstitialFetcher.fetchInterstitial().onAdClosed();
    }

    /**
     * Forwards the WebViewClient callbacks to the activity's public methods, so all page handling
     * lives on the activity.
     */
    private class Client extends WebViewClient {
		FuseInterstitialActivity activity;
		
		public Client(FuseInterstitialActivity activity) {
			super();
			this.activity = activity;
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			activity.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return activity.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
			activity.onReceiveError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			activity.onPageFinished(view, url);
		}
	}

    /**
     * Each call fetches FuseInterstitial.getInstance() again rather than caching it.
     */
    public static class InterstitialFetcher {
        public FuseInterstitial fetchInterstitial() {
            return FuseInterstitial.getInstance();
        }
    }

    /**
     * Immutable width and height pair produced by calculateAdSize.
     */
    public static class Size {
        public final int width;
        public final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
