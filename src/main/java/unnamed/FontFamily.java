/*
 * Gson model of one catalog family: an id, a name, two integer flags, its list of fonts and a
 * corruption marker, each settable after parsing. The list and the marker start as empty and
 * false, so a family built in code, or parsed from JSON that lacks those keys, still has them.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** A family of fonts in the catalog. */
public class FontFamily {
    @Expose
    @SerializedName("catalog_id")
    private int catalogId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("is_free")
    private int isFree;
    @Expose
    @SerializedName("is_offline")
    private int isOffline;
    @Expose
    @SerializedName("font_list")
    private ArrayList<CatalogFont> fontList = new ArrayList<>();
    @Expose
    @SerializedName("is_corrupted_catalog")
    private Boolean corruptedCatalog = false;

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public ArrayList<CatalogFont> getFontList() {
        return fontList;
    }

    public void setFontList(ArrayList<CatalogFont> fontList) {
        this.fontList = fontList;
    }

    public void setCorruptedCatalog(Boolean corruptedCatalog) {
        this.corruptedCatalog = corruptedCatalog;
    }

    @Override
    public String toString() {
        // Needs a non-null fontList; it reports the number of fonts rather than the fonts
        // themselves.
        return "FontFamily{catalogId=" + catalogId + ", name=" + name + ", fonts=" + fontList.size() + "}";
    }
}
