/*
 * Every screen start goes through the shared interstitial helper, with the start itself passed as
 * the callback.
 */
package com.mivorio.dev616791.app891194;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen, showing an interstitial ad first when one is ready.
 */
public final class ActivityStarter
{
	private ActivityStarter()
	{
	}

	public static void start(final Activity activity, final Intent intent)
	{
		// Under ON_FAILURE, an ad that closes normally never runs this callback, so no screen
		// opens.
		AdLoader.getInterstitialHelper().showInterstitial(activity, new Runnable()
		{
			@Override
			public void run()
			{
				activity.startActivity(intent);
			}
		});
	}
}
