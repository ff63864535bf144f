/*
 * A Parcelable track value; describeContents returning 0 says it carries no file descriptors.
 */
package com.mivorio.dev616791.app891194;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A track that the audio service reports.
 */
public class AudioItem implements Parcelable
{
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
	}
}
