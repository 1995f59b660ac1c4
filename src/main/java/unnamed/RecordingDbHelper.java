package unnamed;

import android.content.Context;

/** The recordings' side of the picker's database (Recording_table). */
public class RecordingDbHelper extends AudioPickerDbHelper {
    public RecordingDbHelper(Context context) {
        super(context);
    }
}
