/*
 * Reads and writes Music_table through AudioPickerDbHelper, which creates the table on first open;
 * insertMusic maps an AudioTrack's fields to columns, and getAllMusic reads them back in the same
 * order into new AudioTrack objects.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** The downloaded songs in Music_table. */
public class AudioDao {
    private final AudioPickerDbHelper dbHelper;

    public AudioDao(Context context) {
        dbHelper = new AudioPickerDbHelper(context);
    }

    public void insertMusic(AudioTrack track) {
        ContentValues values = new ContentValues();
        values.put("TITLE", track.getTitle());
        values.put("ALBUM_NAME", track.getAlbum_name());
        // The track's data field holds the local file path and is stored in the PATH column.
        values.put("PATH", track.getData());
        values.put("DURATION", track.getDuration());
        values.put("URL", track.getUrl());
        dbHelper.getWritableDatabase().insert("Music_table", null, values);
    }

    public List<AudioTrack> getAllMusic() {
        List<AudioTrack> tracks = new ArrayList<>();
        // Cursor indexes 0 to 4 follow this SELECT's column order, not the table's;
        // try-with-resources closes the cursor even if a read throws, and an empty table yields an
        // empty list.
        try (Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT TITLE, ALBUM_NAME, PATH, DURATION, URL FROM Music_table", null)) {
            while (c.moveToNext()) {
                AudioTrack track = new AudioTrack();
                track.setTitle(c.getString(0));
                track.setAlbum_name(c.getString(1));
                track.setData(c.getString(2));
                track.setDuration(c.getString(3));
                track.setUrl(c.getString(4));
                tracks.add(track);
            }
        }
        return tracks;
    }
}
