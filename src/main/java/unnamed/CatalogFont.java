/*
 * Gson model of one catalog font, read from font_id, font_file and font_url. fontId is an Integer,
 * so it stays null when the key is absent. Only fontUrl can be changed after reading, and toString
 * prints all three fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** One font of the catalog: its id, file name and where to get the file. */
public class CatalogFont {
    @Expose
    @SerializedName("font_id")
    private Integer fontId;
    @Expose
    @SerializedName("font_file")
    private String fontFile;
    @Expose
    @SerializedName("font_url")
    private String fontUrl;

    public Integer getFontId() {
        return fontId;
    }

    public String getFontFile() {
        return fontFile;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    @Override
    public String toString() {
        return "CatalogFont{fontId=" + fontId + ", fontFile=" + fontFile + ", fontUrl=" + fontUrl + "}";
    }
}
