package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateRowChecker {

    public ContentResolver resolver;
    /**
     * One shared SimpleDateFormat, which is not thread-safe, so call currentTimestamp from one
     * thread at a time. It uses the default locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public DateRowChecker(Context context) {
        resolver = context.getContentResolver();
    }

    public static String currentTimestamp() {
        Date dateNow = new Date();
        return dateFormat.format(dateNow);
    }

    /**
     * Check if row exist
     *
     * @param uri         content uri
     * @param projection  columns
     * @param idColumn    the id column's name
     * @param idValue     unique id
     * @return whether a matching row exists
     */
    public Boolean rowExists(Uri uri, String[] projection, String idColumn, Long idValue) {

        // For example, "_id" and 42 give the selection "_id = ?" with the argument "42". Only the
        // value is bound; the column name goes in as text.
        final Cursor cursor = resolver.query(
                uri,
                null,
                StringBuilderHelper.concat(idColumn, " = ?"),
                new String[]{String.valueOf(idValue)}, null);

        if (cursor != null) {
            // The cursor is closed on both branches before returning.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
                return false;
            }
        }

        // A null cursor from the resolver counts as no row.
        return false;

    }

}
