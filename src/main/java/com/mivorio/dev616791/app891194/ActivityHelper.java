/*
 * Static lookups of an activity's theme: the theme resource that the package manager declares for
 * it, and the background colour that its current theme resolves. Neither method keeps any state.
 */
package com.mivorio.dev616791.app891194;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Reads an activity's theme.
 */
public final class ActivityHelper
{
	private ActivityHelper()
	{
	}

	/**
	 * The theme resource of the activity, or of the application when the activity names none; 0
	 * when the activity is not declared.
	 */
	public static int getThemeId(Activity activity)
	{
		try
		{
			// The activity is looked up by its own component, so only a screen declared in the
			// manifest resolves.
			return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}

	/**
	 * The theme's window background colour, white when the theme gives none.
	 */
	public static int getWindowColor(Activity activity)
	{
		TypedArray attributes = activity.obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
		int color = attributes.getColor(0, Color.WHITE);
		// The colour is read before recycling because the array must not be used once it is back
		// in the pool.
		attributes.recycle();
		return color;
	}
}
