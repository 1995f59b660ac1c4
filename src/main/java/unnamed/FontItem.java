/*
 * Serializable holder pairing a font's display name, file path and loaded Typeface; the
 * no-argument constructor leaves the name as "Text" and the rest null.
 */
package unnamed;

import android.graphics.Typeface;

import java.io.Serializable;

public class FontItem implements Serializable {
    private String fontName = "Text";
    private Typeface typeface;
    private String fontPath;

    public FontItem() {
    }

    /**
     * Arguments run name, path, typeface, which is not the field order, so check call sites when
     * changing this signature.
     */
    public FontItem(String fontName, String fontPath, Typeface typeface) {
        this.fontName = fontName;
        this.typeface = typeface;
        this.fontPath = fontPath;
    }

    public String getFontPath() {
        return this.fontPath;
    }

    public Typeface getTypeface() {
        return this.typeface;
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }


    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

}
