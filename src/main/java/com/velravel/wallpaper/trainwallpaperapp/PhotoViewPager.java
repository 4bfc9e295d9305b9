/*
 * A ViewPager inflated from layout XML through its two-argument constructor, carrying a
 * package-visible activeView field.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The detail screens' pager.
 */
public class PhotoViewPager extends ViewPager {

    View activeView;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
