/*
 * A ViewPager for the photo screen with the two standard constructors.
 */
package com.mivorio.dev616791.app891194;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager
{
	/** Cleared when a page is selected. */
	public Object d;

	public PhotoViewPager(Context context)
	{
		super(context);
	}

	/**
	 * The constructor used when the pager is inflated from a layout.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
