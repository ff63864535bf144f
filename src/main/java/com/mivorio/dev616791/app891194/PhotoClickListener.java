/*
 * Callback from the photo grid, carrying the tapped photo's adapter position.
 */
package com.mivorio.dev616791.app891194;

/**
 * Told when a photo in the grid is tapped.
 */
public interface PhotoClickListener
{
	void onPhotoClick(int position);
}
