/*
 * Static checks that sort page links by scheme, plus their dial and display forms. Scheme names
 * are compared exactly as written.
 */
package com.mivorio.dev616791.app891194;

import android.net.Uri;

/**
 * Checks and display forms of the links that the pages follow.
 */
public final class UriHelper
{
	private UriHelper()
	{
	}

	/**
	 * A link to one of the app's own screens, as mivorio://Custompage780562/page2.html.
	 */
	public static boolean isAppUri(Uri uri)
	{
		return "mivorio".equals(uri.getScheme());
	}

	/**
	 * A link that the WebView loads itself.
	 */
	public static boolean isWebUri(Uri uri)
	{
		String scheme = uri.getScheme();
		// A relative link has a null scheme, so it is not counted.
		return "http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)
				|| "about".equals(scheme) || "data".equals(scheme) || "javascript".equals(scheme);
	}

	/**
	 * The dial Uri of a tel: link, with any "//" before the number dropped: tel://555-0100 gives
	 * tel:555-0100.
	 */
	public static Uri toDialUri(Uri uri)
	{
		String number = uri.getSchemeSpecificPart();
		if (number.startsWith("//"))
		{
			number = number.substring(2);
		}
		// fromParts encodes the number, so a + becomes %2B in the string form.
		return Uri.fromParts("tel", number, null);
	}

	public static String toDisplayString(Uri uri)
	{
		return uri.toString();
	}

	/**
	 * The url with its percent escapes decoded, for messages.
	 */
	public static String formatUrl(String url)
	{
		// For example, a%20b gives a b.
		return Uri.decode(url);
	}
}
