/*
 * Builds one photo page from its arguments bundle. The photo comes from the shared ImageLoader,
 * either cached or decoded by an ImageWorker. The caption panel's shown state lives in the
 * arguments, so recreated views keep it. setCaptionVisible can be called at any time; without a
 * view it only records the state.
 */
package com.mivorio.dev616791.app891194;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment
{
	private static final String ASSET_PATH = "asset_path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTION_SHOWN = "caption_shown";

	/**
	 * Set by newInstance rather than kept in the arguments, so restored pages fetch the singleton
	 * instead.
	 */
	private ImageLoader imageLoader;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionShown, ImageLoader imageLoader)
	{
		Bundle arguments = new Bundle();
		arguments.putString(ASSET_PATH, assetPath);
		arguments.putString(TITLE, title);
		arguments.putString(CAPTION, caption);
		arguments.putBoolean(CAPTION_SHOWN, captionShown);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(arguments);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.photo_viewer, container, false);
		Bundle arguments = getArguments();
		// A page that the pager restores after a configuration change comes without the loader.
		if (imageLoader == null)
		{
			imageLoader = ImageLoader.getInstance(inflater.getContext());
		}

		String assetPath = arguments.getString(ASSET_PATH);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The tag must be set before the worker starts, since onPostExecute applies only a
		// drawable whose path matches it.
		photo.setTag(assetPath);
		// A long press on the photo opens the photo screen's context menu.
		registerForContextMenu(photo);
		BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageWorker(photo, assetPath));
		if (drawable != null)
		{
			photo.setImageDrawable(drawable);
		}

		((TextView) view.findViewById(R.id.title)).setText(arguments.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(arguments.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		captionPanel.setVisibility(arguments.getBoolean(CAPTION_SHOWN) ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Dropped so that setCaptionVisible does not touch a detached view afterwards.
		captionPanel = null;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set.
	 */
	public void setCaptionVisible(final boolean shown, boolean animate)
	{
		// Recorded first, so a view created later starts in this state.
		getArguments().putBoolean(CAPTION_SHOWN, shown);
		if (captionPanel == null)
		{
			return;
		}
		final View panel = captionPanel;
		// A cancelled fade does not run its end action, so an earlier fade cannot reset the
		// visibility set now.
		panel.animate().cancel();
		if (!animate)
		{
			panel.setAlpha(1f);
			panel.setVisibility(shown ? View.VISIBLE : View.GONE);
			return;
		}
		// The panel stays visible during both fades; hiding runs alpha from 1 to 0, then sets
		// GONE.
		panel.setVisibility(View.VISIBLE);
		panel.setAlpha(shown ? 0f : 1f);
		panel.animate().alpha(shown ? 1f : 0f).withEndAction(new Runnable()
		{
			@Override
			public void run()
			{
				// Alpha goes back to 1 so that the next show, or an instant change, starts opaque.
				panel.setAlpha(1f);
				panel.setVisibility(shown ? View.VISIBLE : View.GONE);
			}
		});
	}
}
