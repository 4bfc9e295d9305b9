// Stand-in for Glide's GlideBuilder: the options a GlideModule sets; decodes prefer RGB_565 unless told.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class GlideBuilder {
    public DecodeFormat decodeFormat = DecodeFormat.PREFER_RGB_565;
}
