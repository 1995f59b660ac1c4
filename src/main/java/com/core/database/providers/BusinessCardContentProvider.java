/*
 * Stores two tables of JSON rows, saved designs and recent templates, in one SQLite file and
 * serves them through content URIs. Each call resolves its URI to a table name through the static
 * matcher and runs on the helper's database. Insert, update and delete then notify observers on
 * that same URI. Query registers the URI on its cursor, so that cursor hears every change made
 * through these URIs.
 */
package com.core.database.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/** The user's saved designs and recently used templates, in SQLite. */
public class BusinessCardContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.weddingcardmaker.videomaker.provider";
    public static final Uri MY_DESIGN_URI = Uri.parse("content://" + AUTHORITY + "/my_design");
    public static final Uri RECENT_TEMPLATE_URI = Uri.parse("content://" + AUTHORITY + "/recent_template");
    /**
     * Codes 1 and 2 must match the cases in table(). Any other URI, including one with an appended
     * id such as my_design/5, gets NO_MATCH and makes every method throw.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "my_design", 1);
        MATCHER.addURI(AUTHORITY, "recent_template", 2);
    }

    private SQLiteOpenHelper helper;

    private static final class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            // The version is 1, and onUpgrade is empty, so raising this number changes no table.
            super(context, "business_card.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE my_design (id INTEGER PRIMARY KEY AUTOINCREMENT, json_data TEXT, updated_time TEXT)");
            // This table has no AUTOINCREMENT, so it may reuse the id of a deleted last row, while
            // my_design ids only grow.
            db.execSQL("CREATE TABLE recent_template (id INTEGER PRIMARY KEY, json_data TEXT, updated_time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        // This only builds the helper; the database file is opened or created on the first
        // get...Database call.
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case 1:
                return "my_design";
            case 2:
                return "recent_template";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    /** The sort order goes to SQL as given, so "updated_time DESC LIMIT 1" reads one row. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insert(table(uri), null, values);
        // The change is announced on the table URI, not on the row URI returned below, because
        // that is the URI query cursors listen on.
        getContext().getContentResolver().notifyChange(uri, null);
        // SQLiteDatabase.insert gives -1 when it fails, so the returned Uri then ends in /-1.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Every table reports the directory type, for example vnd.android.cursor.dir/my_design.
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
