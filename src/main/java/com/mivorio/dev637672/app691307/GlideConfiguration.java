/*
 * Configures the Glide instance when it is built: applyOptions sets a preferred decode format, and
 * registerComponents is left empty so no loaders are added.
 */
package com.mivorio.dev637672.app691307;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

/**
 * Tells Glide to decode images as ARGB_8888 bitmaps.
 */
public class GlideConfiguration implements GlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 costs four bytes per pixel, so decoded bitmaps take more memory than
        // lower-quality formats would.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public final void registerComponents(Context context, Glide glide) {
    }
}
