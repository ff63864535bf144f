/*
 * Stand-in for the ad network's full-screen ad (see AdNetwork). It has no ad to load unless a
 * test's own call to setTestAd gives it one; a shown ad then closes, or fails, on the main thread
 * right after show returns.
 */
package adnetwork;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd
{
	public interface Listener
	{
		void onAdClosed();

		void onAdFailedToShow();
	}

	/** What a loaded test ad does once shown. */
	public enum TestAd
	{
		CLOSES, FAILS
	}

	private static TestAd testAd;

	private final Listener listener;
	private TestAd loaded;

	public InterstitialAd(Listener listener)
	{
		this.listener = listener;
	}

	/** For tests only: the ad that later loads get, or null for none. */
	public static void setTestAd(TestAd ad)
	{
		testAd = ad;
	}

	public void load()
	{
		loaded = testAd;
	}

	public boolean isLoaded()
	{
		return loaded != null;
	}

	public boolean show(Activity activity)
	{
		if (loaded == null)
		{
			return false;
		}
		final TestAd shown = loaded;
		loaded = null;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (shown == TestAd.CLOSES)
				{
					listener.onAdClosed();
				}
				else
				{
					listener.onAdFailedToShow();
				}
			}
		});
		return true;
	}
}
