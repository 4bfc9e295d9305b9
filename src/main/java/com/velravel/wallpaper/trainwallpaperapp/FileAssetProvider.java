/*
 * Serves the app's bundled assets to other apps through content URIs, using the URI path without
 * its leading slash as the asset path. The open methods return a descriptor from the asset manager
 * and turn I/O failures into FileNotFoundException with a localized message. query returns a
 * one-row cursor describing the file. onCreate must run first, because it stores the asset manager
 * the other methods read. Every item is reported as image/jpeg, and insert, delete and update
 * change nothing.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager mAssetManager;

    /**
     * Formats the shared unable_to_open_file string with the URI, so both open methods report
     * failures with the same message.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        // Stored here because openAssetFile, openTypedAssetFile and query all read assets through
        // this manager.
        mAssetManager = this.getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String localPath = uri.getPath().substring(1);
        if (localPath == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            return mAssetManager.openFd(localPath);
        } catch (IOException e) {
            // Any IOException from openFd, including an asset stored compressed, reaches the
            // caller as FileNotFoundException.
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the MIME filter and options are ignored, so any requested
        // type gets the raw asset.
        String localPath = uri.getPath().substring(1);
        if (localPath == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {
            return mAssetManager.openFd(localPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri url, String mode) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Reported for every URI, whatever the asset actually contains.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String localPath = uri.getPath().substring(1);
        AssetFileDescriptor afd = null;
        long length = 0;
        if (localPath != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once; an I/O
                // failure leaves length at 0, which selects the shorter column set below.
                afd = mAssetManager.openFd(localPath);
                if (afd != null) {
                    length = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // The size column is only reported when the asset length is known
        String[] cols = length == 0
                ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(cols);

        if (length == 0) {
            // The display name and DATA both carry the last path segment, so images/a.jpg yields
            // a.jpg in each.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
