/*
 * Tests the launcher's list of screens: row i opens SCREENS[i], that screen's toolbar shows the
 * row's text, and Up returns to the launcher with CLEAR_TOP set. The pager is the exception; Up
 * finishes it instead of starting the launcher.
 */
package com.mivorio.dev616791.app891194;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest
{
	/**
	 * The order here must match the launcher list, because row i is compared with SCREENS[i].
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends MivorioActivity>[] SCREENS = new Class[] { Custompage780561.class, Custompage780562.class, Custompage780564.class,
			Custompage780565.class, Custompage780567.class, Custompage780569.class, Gallery184701.class };

	@Test
	public void eachTitleOpensItsScreenFromWhichUpReturns()
	{
		LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
		ListView list = launcher.findViewById(R.id.list);
		assertEquals(SCREENS.length, list.getAdapter().getCount());

		for (int i = 0; i < SCREENS.length; i++)
		{
			// The click needs no view: the position and id are both i.
			list.performItemClick(null, i, i);
			Intent opened = shadowOf(launcher).getNextStartedActivity();
			assertEquals(SCREENS[i].getName(), opened.getComponent().getClassName());

			// Each screen is built from the intent the launcher actually started.
			MivorioActivity screen = Robolectric.buildActivity(SCREENS[i], opened).setup().get();
			Toolbar toolbar = screen.findViewById(R.id.toolbar);
			assertEquals(list.getAdapter().getItem(i), toolbar.getTitle().toString());

			assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			Intent up = shadowOf(screen).getNextStartedActivity();
			assertEquals(LauncherActivity.class.getName(), up.getComponent().getClassName());
			// CLEAR_TOP lets the launcher come back by removing the screens above it, instead of
			// starting a second launcher on top.
			assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		}
	}

	@Test
	public void upEndsTheDetailScreen()
	{
		MivorioActivity pager = Robolectric.setupActivity(Gallery184701_Content.class);
		assertTrue(pager.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		// For the pager, Up finishes the activity rather than starting a new launcher.
		assertTrue(pager.isFinishing());
	}
}
