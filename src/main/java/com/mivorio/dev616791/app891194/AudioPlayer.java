/*
 * Holds the player's PlaybackState enum, whose only value is Paused.
 */
package com.mivorio.dev616791.app891194;

/**
 * The audio service's player.
 */
public class AudioPlayer
{
	public enum PlaybackState
	{
		Paused
	}
}
