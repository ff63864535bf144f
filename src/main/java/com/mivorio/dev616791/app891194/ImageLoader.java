/*
 * Process-wide cache of decoded photo drawables, keyed by asset path. A miss hands the decoding to
 * an ImageWorker, which stores its result back here through put.
 */
package com.mivorio.dev616791.app891194;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The photos' decoded drawables, shared by the grid and the pager and kept while memory allows.
 */
public final class ImageLoader
{
	private static ImageLoader instance;

	/**
	 * Capacity is an eighth of the heap limit in bytes, matching the byte counts from sizeOf: a
	 * 256 MB limit holds 32 MB of bitmaps before the least recently used are dropped.
	 */
	private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8))
	{
		@Override
		protected int sizeOf(String assetPath, BitmapDrawable drawable)
		{
			return drawable.getBitmap().getByteCount();
		}
	};

	private ImageLoader()
	{
	}

	public static synchronized ImageLoader getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * The cached drawable of the asset, or null after starting the worker that decodes it.
	 */
	public BitmapDrawable loadDrawable(String assetPath, ImageWorker worker)
	{
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable == null)
		{
			// On a miss the method returns null at once; the view stays empty until the worker
			// sets the drawable.
			worker.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		return drawable;
	}

	void put(String assetPath, BitmapDrawable drawable)
	{
		drawables.put(assetPath, drawable);
	}
}
