/*
 * Int codes for when a shown interstitial's callback runs; AdSettings.interstitialAdState holds
 * one of them.
 */
package com.mivorio.dev616791.app891194;

/**
 * When InterstitialHelperBase runs the callback of a shown interstitial.
 */
public final class AdState
{
	public static final int BEFORE_SHOW = 0;
	public static final int AFTER_SHOW = 1;
	public static final int ON_CLOSE = 2;
	public static final int ON_FAILURE = 3;

	private AdState()
	{
	}
}
