/*
 * Gson model of a complete card: DesignJsonModel's fields plus a background object, a frame object
 * and three lists for texts, image stickers and stickers, each under the snake_case key shown.
 * Only the background can be read back here; the rest are write-only setters.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/** A whole card design: the saved design's fields plus its background, frame, texts and stickers. */
public class CardJson extends DesignJsonModel implements Serializable {
    @Expose
    @SerializedName("background_json")
    private BackgroundJson backgroundJson;
    @Expose
    @SerializedName("frame_json")
    private FrameJson frameJson;
    /**
     * Typed as ArrayList<Object>, so Gson reading JSON into this class fills these lists with
     * generic maps, strings, numbers and booleans, not typed models.
     */
    @Expose
    @SerializedName("text_json")
    private ArrayList<Object> textJson;
    @Expose
    @SerializedName("image_sticker_json")
    private ArrayList<Object> imageStickerJson;
    @Expose
    @SerializedName("sticker_json")
    private ArrayList<Object> stickerJson;

    public void setBackgroundJson(BackgroundJson backgroundJson) {
        this.backgroundJson = backgroundJson;
    }

    public BackgroundJson getBackgroundJson() {
        return backgroundJson;
    }

    public void setFrameJson(FrameJson frameJson) {
        this.frameJson = frameJson;
    }

    public void setTextJson(ArrayList<Object> textJson) {
        this.textJson = textJson;
    }

    public void setImageStickerJson(ArrayList<Object> imageStickerJson) {
        this.imageStickerJson = imageStickerJson;
    }

    public void setStickerJson(ArrayList<Object> stickerJson) {
        this.stickerJson = stickerJson;
    }
}
