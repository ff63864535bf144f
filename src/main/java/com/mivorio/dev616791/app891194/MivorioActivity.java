/*
 * Base for every screen. onCreate applies the detail overrides style when asked, calls the
 * subclass's setContentView hook, then installs the toolbar and enables Up as the subclass
 * answers. onOptionsItemSelected handles Up: detail screens finish, and other screens start their
 * first parent class.
 */
package com.mivorio.dev616791.app891194;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of every screen: theme overrides for detail screens, the content view, the toolbar and Up
 * navigation.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	/**
	 * Tells whether an activity runs under a named theme, as its theme's themeName attribute says.
	 */
	public static class ThemeHelper
	{
		public boolean isTheme(Activity activity, String themeName)
		{
			TypedArray attributes = activity.obtainStyledAttributes(new int[] { R.attr.themeName });
			// A theme without themeName yields null, which never equals a name, so the answer is
			// false.
			boolean matches = themeName.equals(attributes.getString(0));
			attributes.recycle();
			return matches;
		}
	}

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isParentReachable();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public abstract String[] getParentClassNamesArray();

	/**
	 * Sets the screen's layout.
	 */
	protected abstract void setContentView();

	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (isDetailActivity())
		{
			// Applied before super.onCreate, so the forced overrides are already in the theme when
			// the window and views are set up.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		if (isToolbarEnabled())
		{
			// Must come before getSupportActionBar below, which would otherwise return the theme's
			// own bar or null.
			setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null && isParentReachable())
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	protected void setToolbarTitle(int titleId)
	{
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(titleId);
		}
		else
		{
			setTitle(titleId);
		}
	}

	/**
	 * Called once the ad network is ready, when a banner was asked for before that.
	 */
	public void onDelayedAdLoad()
	{
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			if (isDetailActivity())
			{
				// A detail screen returns to whatever opened it.
				finish();
				return true;
			}
			// The array needs at least one entry. CLEAR_TOP brings an existing parent forward and
			// closes the screens above it.
			Intent parent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
			parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(parent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
