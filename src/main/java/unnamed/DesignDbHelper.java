/*
 * Updates a saved design row through the content resolver taken from the given context.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.core.database.providers.BusinessCardContentProvider;

/** Writes the user's saved designs through the content provider. */
public class DesignDbHelper {
    public ContentResolver contentResolver;

    public DesignDbHelper(Context context) {
        contentResolver = context.getContentResolver();
    }

    /**
     * Replaces json_data and stamps updated_time in one update; a missing id changes no row and
     * inserts none, and a null id is bound as the text "null".
     */
    public void updateDesign(String json, Integer id) {
        ContentValues values = new ContentValues();
        values.put("json_data", json);
        values.put("updated_time", DateRowChecker.currentTimestamp());
        contentResolver.update(BusinessCardContentProvider.MY_DESIGN_URI, values, "id = ?", new String[] {String.valueOf(id)});
    }
}
