/*
 * Gson model of a card template or saved design. Only the six @Expose fields are read or written
 * by a Gson set to exclude unexposed fields, so reEditId and showLastEditDialog travel only with a
 * plain Gson. FeaturedFragment treats isFree 0 as a paid template and passes a null isFree to the
 * editor as 1.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** A saved card design as JSON: its template, sample image, size and edit state. */
public class DesignJsonModel {
    @Expose
    @SerializedName("json_id")
    private Integer jsonId;
    @Expose
    @SerializedName("sample_img")
    private String sampleImg;
    /**
     * Primitive, so a missing key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("width")
    private float width;
    @Expose
    @SerializedName("height")
    private float height;
    @Expose
    @SerializedName("is_free")
    private Integer isFree;
    @Expose
    @SerializedName("is_offline")
    private Integer isOffline;
    @SerializedName("re_edit_id")
    private Integer reEditId;
    /**
     * Defaults to false when the object is built through its constructor; a JSON null can still
     * make it null.
     */
    @SerializedName("show_last_edit_dialog")
    private Boolean showLastEditDialog = false;

    public Integer getJsonId() {
        return jsonId;
    }

    public String getSampleImg() {
        return sampleImg;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public Integer getIsFree() {
        return isFree;
    }

    public void setIsFree(Integer isFree) {
        this.isFree = isFree;
    }

    public Integer getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(Integer isOffline) {
        this.isOffline = isOffline;
    }

    /**
     * The underscore spelling is part of the public accessor names that callers use.
     */
    public Integer getReEdit_Id() {
        return reEditId;
    }

    public void setReEdit_Id(Integer reEditId) {
        this.reEditId = reEditId;
    }

    public Boolean getShowLastEditDialog() {
        return showLastEditDialog;
    }

    /**
     * Takes a primitive, so this setter can never store null.
     */
    public void setShowLastEditDialog(boolean showLastEditDialog) {
        this.showLastEditDialog = showLastEditDialog;
    }
}
