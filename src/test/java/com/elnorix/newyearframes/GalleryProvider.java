/*
 * Content provider for tests that answers any query with a one-row cursor whose DATA column holds
 * the URI's path. Code that turns a content URI into a file path therefore gets the file back. It
 * accepts no inserts, updates or deletes.
 */
package com.elnorix.newyearframes;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

/**
 * Plays the host's gallery: content://test.gallery/<path> answers the DATA column with <path>.
 */
public class GalleryProvider extends ContentProvider {
    static final String AUTHORITY = "test.gallery";

    /**
     * Must run before a test resolves a URI from uriOf, because Robolectric only knows the
     * provider once it is set up under AUTHORITY.
     */
    static void register() {
        Robolectric.setupContentProvider(GalleryProvider.class, AUTHORITY);
    }

    static Uri uriOf(String path) {
        // The path is appended straight after the authority, so it must start with a slash, as an
        // absolute file path does.
        return Uri.parse("content://" + AUTHORITY + path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{uri.getPath()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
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
