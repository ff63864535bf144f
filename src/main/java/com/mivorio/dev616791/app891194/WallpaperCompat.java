/*
 * Platform checks and starts for setting a wallpaper outside the ATTACH_DATA chooser.
 */
package com.mivorio.dev616791.app891194;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * The platform's ways of setting a wallpaper besides the ATTACH_DATA chooser.
 */
final class WallpaperCompat
{
	private WallpaperCompat()
	{
	}

	/**
	 * Whether wallpaper apps take ATTACH_DATA with a "mimeType" extra, as they do from Eclair on.
	 */
	static boolean supportsAttachData()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * Whether an app offers to pick a wallpaper itself.
	 */
	static boolean hasAlternateChooser()
	{
		// Resolves with the application context, so MivorioApplication must already exist; a null
		// result means no app handles the action.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
	}

	static void showAlternateChooser(Activity activity)
	{
		// Throws ActivityNotFoundException when nothing handles the action, so check
		// hasAlternateChooser first.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
