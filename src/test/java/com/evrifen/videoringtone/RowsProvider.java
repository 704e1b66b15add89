package com.evrifen.videoringtone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The phone's rows (MediaStore, contacts) in a test: a query of a Uri gets the rows added for it. */
public class RowsProvider extends ContentProvider {
    /**
     * Keyed by the exact Uri. Any other Uri, even a child of it, gets no rows.
     */
    private final Map<Uri, List<Object[]>> rows = new HashMap<>();

    /** A row, its values in the order of the columns that the app's query asks for. */
    public void add(Uri uri, Object... row) {
        rows.computeIfAbsent(uri, key -> new ArrayList<>()).add(row);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Columns come from the caller's projection. Selection, its args and the sort order are
        // ignored, so rows come back in the order they were added. addRow throws when a row's
        // length differs from the column count.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] row : rows.getOrDefault(uri, new ArrayList<>())) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Writes and type lookups keep nothing. Only query() answers.
     */
    @Override
    public String getType(Uri uri) {
        return null;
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
