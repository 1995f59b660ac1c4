/*
 * Stores and lists recently opened designs through the content provider at RECENT_TEMPLATE_URI.
 * Each row holds the design's id, the whole model serialized to JSON by Gson, and an update
 * timestamp. addRecentTemplate inserts a row, while updateRecentTemplate only refreshes a row's
 * timestamp, which moves it to the top. getRecentTemplates reads every row sorted by that
 * timestamp and turns each one back into a model.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.core.database.providers.BusinessCardContentProvider;
import com.google.gson.Gson;

import java.util.ArrayList;

/** The recently opened templates, newest first, through the content provider. */
public class RecentTemplateDbHelper {
    private final ContentResolver contentResolver;
    private final Gson gson = new Gson();

    public RecentTemplateDbHelper(Context context) {
        contentResolver = context.getContentResolver();
    }

    public void addRecentTemplate(DesignJsonModel template) {
        ContentValues values = new ContentValues();
        values.put("id", template.getJsonId());
        values.put("json_data", gson.toJson(template));
        values.put("updated_time", DateRowChecker.currentTimestamp());
        contentResolver.insert(BusinessCardContentProvider.RECENT_TEMPLATE_URI, values);
    }

    public void updateRecentTemplate(Integer jsonId) {
        ContentValues values = new ContentValues();
        values.put("updated_time", DateRowChecker.currentTimestamp());
        // Matches rows on the id column, with the id bound as text. An id with no row updates
        // nothing.
        contentResolver.update(BusinessCardContentProvider.RECENT_TEMPLATE_URI, values, "id = ?",
                new String[] {String.valueOf(jsonId)});
    }

    public ArrayList<DesignJsonModel> getRecentTemplates() {
        ArrayList<DesignJsonModel> templates = new ArrayList<>();
        // A null projection returns all columns, and the newest timestamp comes first.
        Cursor cursor = contentResolver.query(BusinessCardContentProvider.RECENT_TEMPLATE_URI, null, null, null,
                "updated_time DESC");
        // A null cursor leaves the returned list empty instead of failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                templates.add(gson.fromJson(cursor.getString(cursor.getColumnIndex("json_data")), DesignJsonModel.class));
            }
            cursor.close();
        }
        return templates;
    }
}
