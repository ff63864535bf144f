package com.mivorio.dev616791.app891194;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base for interstitial ads. getAdState decides when the pending callback runs: BEFORE_SHOW runs
 * it before showing, AFTER_SHOW right after, ON_CLOSE on dismissal or failure, and ON_FAILURE on
 * failure.
 */
public abstract class InterstitialHelperBase
{
	boolean enabled = true;
	static Context appContext;
	private Runnable pendingCallback;

	protected abstract boolean isAdEnabled();
	protected abstract boolean canShowAd(Activity activity);

	protected abstract void loadAd();
	protected abstract boolean tryShowAd(Activity activity);

	protected abstract boolean isAdLoaded();
	protected abstract int getAdState();

	protected void onAdHidden()
	{
	}

	protected final void onAdFailed()
	{
		// Run the pending callback for the states that expect it on failure
		int adState = getAdState();
		if (adState == AdState.ON_FAILURE || adState == AdState.ON_CLOSE)
		{
			runPendingCallback();
		}

		// Try to load another ad
		AdLoader.loadInterstitial();
	}

	protected final void onAdDismissed()
	{
		if (getAdState() == AdState.ON_CLOSE)
		{
			runPendingCallback();
		}

		// Load another ad in preparation for next use
		AdLoader.loadInterstitial();
	}

	private void runPendingCallback() {
		if (pendingCallback != null)
		{
			// The callback is cleared before running, so it runs at most once per showInterstitial
			// call, and a callback that it stores by calling showInterstitial again is kept.
			Runnable callback = pendingCallback;
			pendingCallback = null;
			callback.run();
		}
	}

	/**
	 * @param activity          The context for showing the ad
	 * @param callback         A callback to run once the ad is done, or right away if it is not shown.
	 * @return Whether or not the ad was shown
     */
	public final boolean showInterstitial(Activity activity, Runnable callback)
	{
		// A new call replaces any earlier pending callback without running it.
		pendingCallback = callback;
		if (getAdState() == AdState.BEFORE_SHOW) {
			runPendingCallback();
			AdLoader.loadInterstitial();
		}
		boolean showing = tryShowAd(activity);
		// If the ad was not shown, the callback runs immediately.
		if (!showing || getAdState() == AdState.AFTER_SHOW) {
			runPendingCallback();
			AdLoader.loadInterstitial();
		}

		return showing;
	}

	static AudioItem currentAudio;
	static boolean audioPending;
	static AudioServiceReceiver audioReceiver;
	static LocalBroadcastManager broadcastManager;
	public static class AudioServiceReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (intent == null || !"".equals(intent.getAction()))
			{
				return;
			}
			String intentState = intent.getStringExtra("");
			switch (AudioPlayer.PlaybackState.valueOf(intentState)) {
				case Paused: {
					if (audioPending) {
						currentAudio = intent.getParcelableExtra("");
						audioPending = false;
					}
					break;
				}
			}
		}
	}

	public String getKey()
	{
		return "developer_forgot_about_this_one";
	}
}
