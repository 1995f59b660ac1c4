package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The font picker's stored settings and catalog JSON. */
public class FontPreferences {
    private static FontPreferences instance;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    public Context context;

    public static FontPreferences getInstance() {
        if (instance == null) {
            instance = new FontPreferences();
        }
        return instance;
    }

    /** The stored catalog, or "" before the first save. */
    public String getJson() {
        return preferences.getString("ob_font_json", "");
    }

    public void saveJson(String json) {
        editor.putString("ob_font_json", json).commit();
    }
}
