/*
 * Reads stored recordings from the local database, newest first, and turns each row into a
 * Recording. Rows whose file is missing are removed from the table in the same pass. On Android Q
 * and later, rows whose path lies under the external storage root are removed too. Errors are
 * printed, and the recordings gathered before the failure are still returned.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads recordings and removes rows whose files are gone.
 */
public class RecordingDao {
    public RecordingDbHelper dbHelper;
    public Context context;

    public RecordingDao(Context context) {
        this.context = context;
        dbHelper = new RecordingDbHelper(context);
        new Recording();
    }

    /**
     * method to get the list of record
     *
     * @return List of recordings
     */
    public List<Recording> getAllRecordings() {
        List<Recording> recordArrayList = new ArrayList<Recording>();
        ArrayList<Integer> recordingIdArrayList = new ArrayList<Integer>();
        // A writable handle is opened because the same pass may delete rows.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            if (db != null) {
                c = db.rawQuery("SELECT  * FROM Recording_table ORDER BY CREATE_TIME DESC", null);
            }

            // An empty result skips both the loop and the deletion, so nothing is removed.
            if (c != null && c.getCount() > 0 && c.moveToFirst()) {
                do {
                    Recording recording = new Recording();

                    String dataPath = c.getString(c.getColumnIndexOrThrow("PATH"));

                    File recordingFile = new File(dataPath);
                    // Rows whose file no longer exists are not returned; their IDs are queued for
                    // deletion.
                    if (!recordingFile.exists()) {
                        recordingIdArrayList.add(c.getInt(c.getColumnIndexOrThrow("ID")));
                    } else {
                        if (recordingFile.exists()) {
                            // From Android Q on, a path that contains the external storage root
                            // anywhere is treated as external, and its row is queued for deletion
                            // instead of returned.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                String audioPath = recordingFile.getAbsolutePath();
                                boolean isExternalStorage;
                                if (audioPath != null && !audioPath.isEmpty()) {
                                    isExternalStorage = audioPath.contains(Environment.getExternalStorageDirectory().getAbsolutePath());
                                } else {
                                    isExternalStorage = false;
                                }
                                if (isExternalStorage) {
                                    // skip external storage paths and mark them for deletion
                                    Log.i("RecordingDAO", "getAllAudio: It is from External Storage Path !!");                                    
                                    recordingIdArrayList.add(c.getInt(c.getColumnIndexOrThrow("ID")));
                                    // In a do-while loop, continue jumps to the moveToNext check,
                                    // so the loop advances to the next row as usual.
                                    continue;
                                }
                            }
                        }

                        recording.setId(c.getInt(c.getColumnIndexOrThrow("ID")));
                        recording.setTitle(c.getString(c.getColumnIndexOrThrow("TITLE")));
                        recording.setData(c.getString(c.getColumnIndexOrThrow("PATH")));
                        recording.setDuration(c.getString(c.getColumnIndexOrThrow("DURATION")));
                        recording.setCreateTime(c.getString(c.getColumnIndexOrThrow("CREATE_TIME")));
                        // adding to list
                        recordArrayList.add(recording);
                    }
                } while (c.moveToNext());

                // deleting instances from database
                deleteRows(recordingIdArrayList);
                c.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // return record list
        return recordArrayList;
    }

    public final void deleteRows(ArrayList<Integer> ids) {

        // The IDs are joined into the IN list. For example, [3, 7] runs "delete from
        // Recording_table where ID IN (3, 7)".
        String commaSeparatedIds = TextUtils.join(", ", ids);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from Recording_table where ID IN (" + commaSeparatedIds + ")");
        db.close();
    }
}
