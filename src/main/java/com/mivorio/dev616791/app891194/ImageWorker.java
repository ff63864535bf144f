/*
 * Runs on the shared thread pool with the ImageLoader as its single parameter: the view is cleared
 * on the main thread, the asset is decoded and cached in the background, and the result is set on
 * the main thread.
 */
package com.mivorio.dev616791.app891194;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread into the ImageLoader's cache, then shows it on the
 * view if the view's tag still names that asset. The view stays empty meanwhile.
 */
public class ImageWorker extends AsyncTask<ImageLoader, Void, BitmapDrawable>
{
	private final ImageView imageView;
	private final String assetPath;
	private final Resources resources;

	public ImageWorker(ImageView imageView, String assetPath)
	{
		this.imageView = imageView;
		this.assetPath = assetPath;
		// Taken here, on the calling thread, so that doInBackground never needs the view.
		this.resources = imageView.getResources();
	}

	@Override
	protected void onPreExecute()
	{
		imageView.setImageDrawable(null);
	}

	@Override
	protected BitmapDrawable doInBackground(ImageLoader... loaders)
	{
		try (InputStream in = resources.getAssets().open(assetPath))
		{
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// An asset that fails to open or decode is neither cached nor shown, so the view stays
			// cleared.
			if (bitmap == null)
			{
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			loaders[0].put(assetPath, drawable);
			return drawable;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable)
	{
		// The drawable stays cached even when the view was rebound, so a later load finds it.
		if (drawable != null && assetPath.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
		}
	}
}
