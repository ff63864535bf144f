/*
 * Prepares link Uris for launch intents: prepareUri returns the Uri as given, and toExternalUri
 * resolves an intent: link to its data Uri.
 */
package com.mivorio.dev616791.app891194;

import android.content.Intent;
import android.net.Uri;

import java.net.URISyntaxException;

/**
 * The Uris that launch intents for links carry.
 */
public final class IntentFactory
{
	private IntentFactory()
	{
	}

	/**
	 * The Uri a launch intent carries for a link; the options are passed through unread.
	 */
	public static Uri prepareUri(Uri uri, int options)
	{
		return uri;
	}

	/**
	 * The Uri handed to another app for a link the WebView does not load: the target of an
	 * intent: link, any other link as it is.
	 *
	 * @throws URISyntaxException when an intent: link cannot be parsed or names no target
	 */
	public static Uri toExternalUri(Uri uri) throws URISyntaxException
	{
		if (!"intent".equals(uri.getScheme()))
		{
			return uri;
		}
		Uri target = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME).getData();
		if (target == null)
		{
			// An intent with only an action, such as intent:#Intent;action=x;end, has no data and
			// ends here.
			throw new URISyntaxException(uri.toString(), "no target");
		}
		return target;
	}
}
