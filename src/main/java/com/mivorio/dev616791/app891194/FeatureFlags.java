/*
 * Device checks and link handling for pages: whether a wallpaper can be set, starting one of the
 * app's own screens from a mivorio: link, building an SMS intent, and viewing a url in another
 * app. isWallpaperDisabled reads the application context, so MivorioApplication.onCreate must have
 * run first.
 */
package com.mivorio.dev616791.app891194;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * What the device allows, and the intents that open links outside the pages.
 */
public final class FeatureFlags
{
	/**
	 * Extra key that carries the page path to the opened screen; the receiving screen must read it
	 * under this exact string.
	 */
	private static final String NAVIGATION_PAGE = "com.mivorio.dev616791.app891194.NAVIGATION_PAGE";

	private FeatureFlags()
	{
	}

	/**
	 * True when the device has no wallpaper or does not let apps set it.
	 */
	public static boolean isWallpaperDisabled()
	{
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}

	/**
	 * Opens the screen that a mivorio: link names by its host, at the page its path names:
	 * mivorio://Custompage780562/page2.html opens Custompage780562 at "/page2.html".
	 *
	 * @return false when the app has no such screen
	 */
	public static boolean openAppUri(Activity activity, Uri uri)
	{
		if (uri.getHost() == null)
		{
			return false;
		}
		// The host becomes a class name prefixed with the package name. getActivityInfo confirms
		// the class is declared before it is started, so an unknown host returns false instead of
		// throwing.
		ComponentName screen = new ComponentName(activity, activity.getPackageName() + "." + uri.getHost());
		try
		{
			activity.getPackageManager().getActivityInfo(screen, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return false;
		}
		activity.startActivity(new Intent().setComponent(screen).putExtra(NAVIGATION_PAGE, uri.getPath()));
		return true;
	}

	/**
	 * The intent for an sms: or smsto: link; a body=... parameter becomes the message text.
	 */
	public static Intent createIntent(Uri uri, String scheme)
	{
		String target = uri.getEncodedSchemeSpecificPart();
		int query = target.indexOf('?');
		// The encoded part is split before decoding, so an escaped ? or & stays inside the
		// recipient or body: body=Fish%20%26%20Chips gives "Fish & Chips".
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(scheme, Uri.decode(query < 0 ? target : target.substring(0, query)), null));
		if (query >= 0)
		{
			for (String parameter : target.substring(query + 1).split("&"))
			{
				if (parameter.startsWith("body="))
				{
					// Only body is read; when several body parameters are given, the last one wins
					// because putExtra overwrites.
					intent.putExtra("sms_body", Uri.decode(parameter.substring(5)));
				}
			}
		}
		return intent;
	}

	/**
	 * Views the url in another app.
	 *
	 * @throws android.content.ActivityNotFoundException when no app takes it
	 */
	public static void openUrl(Context context, String url)
	{
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
