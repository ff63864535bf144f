/*
 * Stand-in for the ad network's SDK, a service that is not rebuilt here. It serves no real ads:
 * it becomes ready one main-thread turn after it is started, its banners are plain placeholders
 * and its interstitials have no ad unless a test gives them one.
 */
package adnetwork;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class AdNetwork
{
	private static boolean ready;
	private static final List<Runnable> waiting = new ArrayList<>();

	private AdNetwork()
	{
	}

	public static boolean isReady()
	{
		return ready;
	}

	/**
	 * Starts the network if it is not starting yet; onReady runs on the main thread once it is
	 * ready.
	 */
	public static void start(Runnable onReady)
	{
		waiting.add(onReady);
		if (waiting.size() > 1)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				ready = true;
				List<Runnable> callbacks = new ArrayList<>(waiting);
				waiting.clear();
				for (Runnable callback : callbacks)
				{
					callback.run();
				}
			}
		});
	}
}
