/*
 * Ad entry points: banners go into a layout once the network is ready, and one interstitial helper
 * is shared by every screen. The helper is made on first request and loads its first ad then;
 * loadInterstitial asks for the next one.
 */
package com.mivorio.dev616791.app891194;

import android.app.Activity;
import android.widget.LinearLayout;

import adnetwork.AdNetwork;
import adnetwork.BannerView;

/**
 * Puts the ad network's banners into the screens and keeps the interstitial loaded.
 */
public final class AdLoader
{
	private static InterstitialHelperBase interstitialHelper;

	private AdLoader()
	{
	}

	public static void loadAd(Activity activity, LinearLayout layout)
	{
		loadAd(activity, layout, AdSettings.AdConfig.DEFAULT);
	}

	/**
	 * Shows a banner in the layout. Before the network is ready it starts it instead and calls
	 * the activity's onDelayedAdLoad once it is.
	 */
	public static void loadAd(final Activity activity, LinearLayout layout, AdSettings.AdConfig config)
	{
		// While the network is not ready the layout is left untouched; the banner appears only if
		// the activity's onDelayedAdLoad adds it.
		if (!AdNetwork.isReady())
		{
			AdNetwork.start(new Runnable()
			{
				@Override
				public void run()
				{
					// Finishing activities are skipped, as is any activity that is not a
					// MivorioActivity, since only that class has the hook.
					if (activity instanceof MivorioActivity && !activity.isFinishing())
					{
						((MivorioActivity) activity).onDelayedAdLoad();
					}
				}
			});
			return;
		}
		layout.removeAllViews();
		// The placement name is lowercased for the banner, so CONTENT becomes "content".
		layout.addView(new BannerView(activity, config.name().toLowerCase()));
	}

	static InterstitialHelperBase getInterstitialHelper()
	{
		if (interstitialHelper == null)
		{
			interstitialHelper = new InterstitialHelper();
			interstitialHelper.loadAd();
		}
		return interstitialHelper;
	}

	/**
	 * Loads the next interstitial.
	 */
	public static void loadInterstitial()
	{
		getInterstitialHelper().loadAd();
	}
}
