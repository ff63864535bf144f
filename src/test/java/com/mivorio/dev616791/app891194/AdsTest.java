/*
 * Robolectric tests of banner placement and of when ActivityStarter opens a screen behind an
 * interstitial. InterstitialAd takes a test ad that either closes or fails. AdLoader's shared
 * helper outlives each test, so every test sets its ad and state and reloads, and the @After puts
 * them back.
 */
package com.mivorio.dev616791.app891194;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import adnetwork.AdNetwork;
import adnetwork.BannerView;
import adnetwork.InterstitialAd;

/**
 * Banners in the screens, and the interstitial that ActivityStarter shows before a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest
{
	@After
	public void noAd()
	{
		// Resets the static test ad and state, then reloads, so the helper shared across tests
		// sees them.
		InterstitialAd.setTestAd(null);
		AdSettings.interstitialAdState = AdState.ON_CLOSE;
		AdLoader.loadInterstitial();
	}

	private static void networkNotStarted() throws Exception
	{
		// Reflection puts AdNetwork back to not started and drops its queued start callbacks, so
		// loadAd takes its waiting branch again.
		Field ready = AdNetwork.class.getDeclaredField("ready");
		ready.setAccessible(true);
		ready.setBoolean(null, false);
		Field waiting = AdNetwork.class.getDeclaredField("waiting");
		waiting.setAccessible(true);
		((java.util.List<?>) waiting.get(null)).clear();
	}

	@Test
	public void aScreenGetsItsBannerOnceTheNetworkIsReady() throws Exception
	{
		Gallery184701 grid = Robolectric.setupActivity(Gallery184701.class);
		LinearLayout ads = grid.findViewById(R.id.contentAdLayout);
		// BannerView shows its placement as text, and the grid's banner is there right after
		// setup.
		assertEquals("Ad: default", ((TextView) ads.getChildAt(0)).getText().toString());

		Custompage780569 page = Robolectric.setupActivity(Custompage780569.class);
		ads = page.findViewById(R.id.contentAdLayout);
		ads.removeAllViews();
		networkNotStarted();
		AdLoader.loadAd(page, ads, AdSettings.AdConfig.CONTENT);
		assertEquals(0, ads.getChildCount());
		// Running the main looper completes the start; the page's onDelayedAdLoad must then add
		// the content banner.
		ShadowLooper.idleMainLooper();
		assertEquals(1, ads.getChildCount());
		assertTrue(ads.getChildAt(0) instanceof BannerView);
		assertEquals("Ad: content", ((TextView) ads.getChildAt(0)).getText().toString());
	}

	/** Opens a screen behind the given ad and state: how often it started at once, and after the ad. */
	private String opened(InterstitialAd.TestAd ad, int state)
	{
		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		InterstitialAd.setTestAd(ad);
		AdSettings.interstitialAdState = state;
		// The ad is loaded under the test ad before the start, so the helper has an ad to show.
		AdLoader.loadInterstitial();
		ActivityStarter.start(launcher, new Intent(launcher, Custompage780561.class));
		int atOnce = count(launcher);
		// Ads close or fail on the main looper, so screens started from those events are counted
		// only after idling.
		ShadowLooper.idleMainLooper();
		return atOnce + "," + count(launcher);
	}

	private static int count(LauncherActivity launcher)
	{
		int started = 0;
		// Each call drains the recorded starts, so the second count covers only what the looper
		// caused.
		for (Intent intent; (intent = shadowOf(launcher).getNextStartedActivity()) != null; started++)
		{
			assertEquals(Custompage780561.class.getName(), intent.getComponent().getClassName());
		}
		return started;
	}

	@Test
	public void withNoAdTheScreenOpensAtOnce()
	{
		assertEquals("1,0", opened(null, AdState.ON_CLOSE));
	}

	@Test
	public void withAnAdTheScreenOpensOnceWhenItsStateSays()
	{
		// BEFORE_SHOW and AFTER_SHOW open the screen during the show. ON_CLOSE waits for the ad to
		// end, whether closed or failed. ON_FAILURE opens the screen only on a failure.
		assertEquals("1,0", opened(InterstitialAd.TestAd.CLOSES, AdState.BEFORE_SHOW));
		assertEquals("1,0", opened(InterstitialAd.TestAd.CLOSES, AdState.AFTER_SHOW));
		assertEquals("0,1", opened(InterstitialAd.TestAd.CLOSES, AdState.ON_CLOSE));
		assertEquals("0,1", opened(InterstitialAd.TestAd.FAILS, AdState.ON_CLOSE));
		assertEquals("0,1", opened(InterstitialAd.TestAd.FAILS, AdState.ON_FAILURE));
		assertEquals("0,0", opened(InterstitialAd.TestAd.CLOSES, AdState.ON_FAILURE));
	}

	@Test
	public void aCallbackThatOpensAScreenBehindTheNextAdOpensItWhenThatAdCloses()
	{
		final LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		InterstitialAd.setTestAd(InterstitialAd.TestAd.CLOSES);
		AdSettings.interstitialAdState = AdState.ON_CLOSE;
		AdLoader.loadInterstitial();
		AdLoader.getInterstitialHelper().showInterstitial(launcher, new Runnable()
		{
			@Override
			public void run()
			{
				// The callback loads and shows a second ad; idling closes that one too, and the
				// screen must open exactly once.
				AdLoader.loadInterstitial();
				ActivityStarter.start(launcher, new Intent(launcher, Custompage780561.class));
			}
		});
		ShadowLooper.idleMainLooper();
		assertEquals(1, count(launcher));
	}
}
