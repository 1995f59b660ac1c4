package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.ContentUris;
import android.net.Uri;

import com.core.database.providers.BusinessCardContentProvider;

/** Saves a new design among the user's designs. */
public class ProjectStore {
    private final Context context;

    public ProjectStore(Context context) {
        this.context = context;
    }

    /** Returns the new design's id, or "-1" when it could not be saved. */
    public String saveProject(String json) {
        ContentValues values = new ContentValues();
        values.put("json_data", json);
        values.put("updated_time", DateRowChecker.currentTimestamp());
        Uri row = context.getContentResolver().insert(BusinessCardContentProvider.MY_DESIGN_URI, values);
        return row == null ? "-1" : String.valueOf(ContentUris.parseId(row));
    }
}
