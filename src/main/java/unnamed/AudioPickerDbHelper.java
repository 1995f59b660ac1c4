/*
 * Opens obaudiopicker.db at schema version 1; onCreate runs only on first creation and builds
 * Music_table, used by AudioDao, and Recording_table, each keyed by an auto-increment ID with
 * durations stored as text.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The picker's database of downloaded songs and recordings. */
public class AudioPickerDbHelper extends SQLiteOpenHelper {
    public AudioPickerDbHelper(Context context) {
        super(context, "obaudiopicker.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Music_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, ALBUM_NAME TEXT, PATH TEXT, DURATION TEXT, URL TEXT)");
        db.execSQL("CREATE TABLE Recording_table (ID INTEGER PRIMARY KEY AUTOINCREMENT, TITLE TEXT, PATH TEXT, CREATE_TIME TEXT, DURATION TEXT)");
    }

    /**
     * The body is empty, so raising the version number changes no tables; a new column needs
     * migration code here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
