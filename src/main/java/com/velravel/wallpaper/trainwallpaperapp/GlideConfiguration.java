/*
 * Configures Glide, through a(GlideBuilder), to prefer decoding bitmaps in the 32-bit ARGB_8888
 * format.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration
  implements GlideModule
{
  @Override
  public final void a(GlideBuilder builder)
  {
    builder.decodeFormat = DecodeFormat.PREFER_ARGB_8888;
  }
}
