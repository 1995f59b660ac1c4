/*
 * Gson model of the catalog's "data" object, holding the font families listed under "font_family".
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The font families of a catalog. */
public class FontGroup {
    @Expose
    @SerializedName("font_family")
    private ArrayList<FontFamily> fontFamily = new ArrayList<>();

    /**
     * Returns the live list, so adding to or removing from it changes this group.
     */
    public ArrayList<FontFamily> getFontFamily() {
        return fontFamily;
    }

    @Override
    public String toString() {
        return "FontGroup{families=" + fontFamily.size() + "}";
    }
}
