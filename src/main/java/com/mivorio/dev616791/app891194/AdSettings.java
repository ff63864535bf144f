/*
 * Static ad configuration: the banner placement names, and the interstitial timing that
 * InterstitialHelper reads on every show.
 */
package com.mivorio.dev616791.app891194;

/**
 * How the app shows ads.
 */
public final class AdSettings
{
	/** The banner placements. */
	public enum AdConfig
	{
		DEFAULT, CONTENT
	}

	/** When the screen behind an interstitial starts: one of the AdState constants. */
	static int interstitialAdState = AdState.ON_CLOSE;

	private AdSettings()
	{
	}
}
