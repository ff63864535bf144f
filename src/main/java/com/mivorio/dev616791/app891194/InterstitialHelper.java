/*
 * Adapts the ad network's InterstitialAd to the hooks of InterstitialHelperBase. The network's
 * close and failure events are forwarded so that the base can run the pending callback as
 * AdSettings.interstitialAdState says.
 */
package com.mivorio.dev616791.app891194;

import android.app.Activity;

import adnetwork.InterstitialAd;

/**
 * Drives the ad network's interstitial for InterstitialHelperBase.
 */
final class InterstitialHelper extends InterstitialHelperBase implements InterstitialAd.Listener
{
	private final InterstitialAd interstitialAd = new InterstitialAd(this);

	@Override
	protected boolean isAdEnabled()
	{
		return enabled;
	}

	@Override
	protected boolean canShowAd(Activity activity)
	{
		return !activity.isFinishing();
	}

	@Override
	protected void loadAd()
	{
		if (isAdEnabled())
		{
			interstitialAd.load();
		}
	}

	@Override
	protected boolean tryShowAd(Activity activity)
	{
		// The checks short-circuit in order, so show is reached only when ads are enabled, the
		// activity is not finishing and an ad is loaded.
		return isAdEnabled() && canShowAd(activity) && isAdLoaded() && interstitialAd.show(activity);
	}

	@Override
	protected boolean isAdLoaded()
	{
		return interstitialAd.isLoaded();
	}

	@Override
	protected int getAdState()
	{
		return AdSettings.interstitialAdState;
	}

	@Override
	public void onAdClosed()
	{
		onAdDismissed();
	}

	@Override
	public void onAdFailedToShow()
	{
		onAdFailed();
	}
}
