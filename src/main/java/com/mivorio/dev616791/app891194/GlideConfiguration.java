package com.mivorio.dev616791.app891194;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Glide module that makes decoded images prefer the ARGB_8888 format.
 */
public class GlideConfiguration implements GlideModule
{
	@Override
	public final void a(GlideBuilder builder)
	{
		// Decode images as ARGB_8888
		builder.g = DecodeFormat.PREFER_ARGB_8888;
	}
}
