/*
 * Callbacks through which a provider reports ad lifecycle events, each passing the provider itself
 * so one listener can serve several providers.
 */
package com.zalvebex.ads.providers;

public interface AdProviderListener {

	public void onAdAvailable(AdProvider adProvider);
	
	public void onAdDisplayed(AdProvider adProvider);
	
	public void onAdClicked(AdProvider adProvider);
	
	public void onAdClosed(AdProvider adProvider);
	
	public void onAdCompleted(AdProvider adProvider);
	
	public void onAdFailedToLoad(AdProvider adProvider);
	
	public void onWillLeaveApp(AdProvider adProvider);

}
