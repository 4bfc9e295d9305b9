// Stand-in for Glide's GlideModule: applies its options to a GlideBuilder.
package com.bumptech.glide.module;

import com.bumptech.glide.GlideBuilder;

public interface GlideModule {
    void a(GlideBuilder builder);
}
