/*
 * Checks sharing. Long-press and the options menu must start a chooser around an image/jpeg
 * ACTION_SEND whose stream is a content uri made of the FileAssetProvider base followed by the
 * photo's asset path. The last two tests act as another app reading such a uri through the
 * resolver. Opening, typed opening, the type and the OpenableColumns query must all agree with the
 * asset's bytes, and an unknown path must fail with the app's unable-to-open text.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Base of every shared uri; the asset path follows the final slash unchanged.
     */
    private static final String PROVIDER = "content://com.velravel.wallpaper.trainwallpaperapp.provider.FileAssetProvider/";
    private static final String STEAM_2 = "Gallery129585/gallery_749434_693820_129585/steam_2.jpg";

    /** The stream of the ACTION_SEND inside the chooser that was started. */
    private static Uri sharedStream() {
        // Pops the oldest started activity recorded on the application, which is where the chooser
        // is expected to land.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    private static byte[] asset(String path) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void indexLongPressSharesThePhoto() {
        Gallery129589 index = Screens.start(Gallery129589.class, null).get();
        // Position 1 is the second thumbnail, so the stream ends in modern_2.jpg.
        Screens.pick(index, ((ViewGroup) index.findViewById(R.id.recycler)).getChildAt(1), R.string.photo_context_menu_share);
        assertEquals(Uri.parse(PROVIDER + "Gallery129589/gallery_749434_693820_129589/modern_2.jpg"), sharedStream());
    }

    @Test
    public void detailLongPressSharesTheShownPhoto() {
        Gallery129585_Content detail = Screens.start(Gallery129585_Content.class, 1).get();
        Screens.pick(detail, Screens.photo(detail, 1), R.string.photo_context_menu_share);
        assertEquals(Uri.parse(PROVIDER + STEAM_2), sharedStream());
    }

    @Test
    public void detailOptionsMenuSharesTheShownPhoto() {
        // Started at position 2, so the option shares modern_3.jpg: in these galleries the file
        // number runs one above the pager position.
        Gallery129589_Content detail = Screens.start(Gallery129589_Content.class, 2).get();
        shadowOf(detail).clickMenuItem(R.id.share);
        assertEquals(Uri.parse(PROVIDER + "Gallery129589/gallery_749434_693820_129589/modern_3.jpg"), sharedStream());
    }

    @Test
    public void anotherAppReadsTheSharedPhoto() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + STEAM_2);
        byte[] photo = asset(STEAM_2);
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(uri, "r");
                FileInputStream in = fd.createInputStream()) {
            // getLength gives the byte count the provider declared, and reading exactly that many
            // bytes must give back the whole asset.
            assertArrayEquals(photo, in.readNBytes((int) fd.getLength()));
        }
        try (AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, "image/*", null)) {
            assertEquals(photo.length, fd.getLength());
        }
        assertEquals("image/jpeg", resolver.getType(uri));
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The display name is the last path segment and SIZE is the asset's byte count.
            assertEquals("steam_2.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void anUnknownPathFailsWithTheUnableToOpenText() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Uri.parse(PROVIDER + "Gallery129585/missing.jpg");
        try {
            resolver.openAssetFileDescriptor(uri, "r");
            // Reached only if opening did not throw.
            fail();
        } catch (FileNotFoundException e) {
            // The message must be the unable_to_open_file string formatted with the full uri.
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, uri), e.getMessage());
        }
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // A path that cannot be opened still answers the query, but with no SIZE column, so
            // getColumnIndex returns -1.
            assertEquals("no size for what cannot be opened", -1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
    }
}
