/*
 * Keeps MediaStore rows in a plain list, so tests can both see what the app inserted and seed rows
 * of their own. install registers a fresh instance under the MediaStore authority with
 * Robolectric's resolver. insert appends a copy and answers with the base uri plus the new row
 * count as id, and query matches rows on one column. A row's id is its list position plus one, so
 * ids hold only while rows are appended and never removed.
 */
package com.velravel.wallpaper.trainwallpaperapp;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the host (the start and the tests): a MediaStore whose rows may name their file (_data), as a device
 * allows the app. Robolectric's own refuses such rows. Query takes a selection of the form "column=?".
 */
public class HostMediaStore extends ContentProvider {

    /**
     * Tests read and append to this directly; a row added here is found by query just like an
     * inserted one.
     */
    final List<ContentValues> rows = new ArrayList<>();

    static HostMediaStore install() {
        HostMediaStore store = new HostMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Takes the name before '=', so "_data = ?" gives "_data", and only selectionArgs[0] is
        // compared; a selection with no '=' makes indexOf return -1 and substring throw.
        String column = selection.substring(0, selection.indexOf('=')).trim();
        for (int i = 0; i < rows.size(); i++) {
            if (selectionArgs[0].equals(rows.get(i).getAsString(column))) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _ID is never stored but derived from the position, so the third row answers
                    // 3, the same id insert returned for it.
                    row[c] = projection[c].equals(MediaStore.MediaColumns._ID) ? i + 1 : rows.get(i).get(projection[c]);
                }
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        // After the first insert the size is 1, so the uri ends in /1, which WallpaperTest
        // expects.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public String getType(Uri uri) {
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
