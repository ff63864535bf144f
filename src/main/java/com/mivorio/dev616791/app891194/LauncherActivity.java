/*
 * Start screen that lists the app's screens by title. A tap opens the matching screen through
 * ActivityStarter, so an interstitial may show first. The base class sets the content view and
 * toolbar before this onCreate goes on.
 */
package com.mivorio.dev616791.app891194;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the app's screens and opens the one tapped.
 */
public class LauncherActivity extends MivorioActivity
{
	/**
	 * Parallel to TITLES: the list position indexes both arrays, so they must keep the same length
	 * and order.
	 */
	private static final Class<?>[] SCREENS = {
			Custompage780561.class, Custompage780562.class, Custompage780564.class,
			Custompage780565.class, Custompage780567.class, Custompage780569.class,
			Gallery184701.class };
	private static final int[] TITLES = {
			R.string.Custompage780561_activity_title, R.string.Custompage780562_activity_title,
			R.string.Custompage780564_activity_title, R.string.Custompage780565_activity_title,
			R.string.Custompage780567_activity_title, R.string.Custompage780569_activity_title,
			R.string.Gallery184701_activity_title };

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the toolbar is already the action bar.
		setToolbarTitle(R.string.app_name);

		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++)
		{
			titles[i] = getString(TITLES[i]);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position comes from the adapter built from TITLES, so it always falls within
				// SCREENS.
				ActivityStarter.start(LauncherActivity.this, new Intent(LauncherActivity.this, SCREENS[position]));
			}
		});
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.launcher_main);
	}

	@Override
	protected boolean isDetailActivity()
	{
		// Not a detail screen, so MivorioActivity applies no detail overrides.
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Keeps the Up arrow off, since MivorioActivity enables it only when this returns true.
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Launcher";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
}
