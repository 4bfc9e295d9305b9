/*
 * Holds decoded asset bitmaps in an LRU cache sized in kilobytes; loadDrawable answers a hit at
 * once, otherwise queues a decode on one background thread, caches the result and posts it to the
 * callback on the main thread. One instance is kept per application context: a call with a
 * different application context replaces it with a fresh, empty cache. A path that fails to open
 * or decode is logged or skipped, never cached, and its callback never runs.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The decoded photos by asset path, one cache per process; a photo not yet cached is decoded off the main thread
 * with the bitmap format that GlideConfiguration sets.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final Bitmap.Config bitmapConfig;
    private final LruCache<String, BitmapDrawable> cache;
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache(Context context) {
        this.context = context;
        GlideBuilder builder = new GlideBuilder();
        new GlideConfiguration().a(builder);
        // ARGB_8888 only when the builder's decode format is PREFER_ARGB_8888; any other format
        // gives RGB_565.
        bitmapConfig = builder.decodeFormat == DecodeFormat.PREFER_ARGB_8888
                ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        // An eighth of the memory this process may use, counted in kilobytes.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            // Sizes are in kilobytes to match the limit: a 1080x1920 ARGB_8888 bitmap is 8,294,400
            // bytes, 8100 KB, so with a 256 MB heap (a 32768 KB limit) four such photos fit before
            // the oldest is evicted.
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /**
     * Returns the cached photo, or null after starting its decode; the callback then gets it on the main thread.
     */
    public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback) {
        BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // Decodes run one at a time in order; two misses on the same path before the first
        // finishes both decode, and the later put replaces the earlier.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = decode(path);
                if (drawable != null) {
                    cache.put(path, drawable);
                    // The callback touches views, so it is posted to the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onImageLoaded(drawable);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = bitmapConfig;
        try (InputStream stream = context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException e) {
            Log.w("ImageCache", "cannot read " + path, e);
            return null;
        }
    }
}
