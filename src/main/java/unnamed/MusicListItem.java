/*
 * Gson model of one entry in a music list. Each annotated field maps a snake_case JSON key to a
 * camelCase property. isDownloaded has no annotations: a Gson built with
 * excludeFieldsWithoutExposeAnnotation skips it, while any other Gson reads and writes it under
 * its field name. The class only stores values and applies no rules.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MusicListItem implements Serializable {

    @Expose
    @SerializedName("audio_file")
    private String audioFile;

    @Expose
    @SerializedName("bit_rate")
    private String bitRate;

    /**
     * Boxed Integer and Double fields stay null when the JSON omits their key, so callers must
     * check before unboxing.
     */
    @Expose
    @SerializedName("content_type")
    private Integer contentType;

    /**
     * Nested object parsed from "credit_note" by the same Gson rules.
     */
    @Expose
    @SerializedName("credit_note")
    private CreditNote creditNote;

    /**
     * Kept as the raw string from the JSON; nothing here parses it as a time.
     */
    @Expose
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("format_name")
    private String formatName;

    @Expose
    @SerializedName("genre")
    private String genre;

    @Expose
    @SerializedName("img_id")
    private Integer imgId;

    /**
     * Flags arrive with mixed types: "is_featured" is a String while "is_free", "is_json_data" and
     * "is_portrait" are Integers, and their values are not interpreted here.
     */
    @Expose
    @SerializedName("is_featured")
    private String isFeatured;

    @Expose
    @SerializedName("is_free")
    private Integer isFree;

    @Expose
    @SerializedName("is_json_data")
    private Integer isJsonData;

    @Expose
    @SerializedName("is_portrait")
    private Integer isPortrait;

    /**
     * "size" is a Double in whatever unit the JSON uses; nothing here converts it.
     */
    @Expose
    @SerializedName("size")
    private Double size;

    @Expose
    @SerializedName("tag")
    private String tag;

    @Expose
    @SerializedName("title")
    private String title;

    /**
     * Local state marking that the audio is present; set through setDownloaded.
     */
    private boolean isDownloaded = false;

    /**
     * itemViewType is not stored, so every instance starts with all JSON fields null.
     */
    public MusicListItem(final int itemViewType) {
    }

    public String getAudioFile() {
        return this.audioFile;
    }

    public String getBitRate() {
        return this.bitRate;
    }

    public Integer getContentType() {
        return this.contentType;
    }

    public CreditNote getCreditNote() {
        return this.creditNote;
    }

    public String getDuration() {
        return this.duration;
    }

    public String getFormatName() {
        return this.formatName;
    }

    public String getGenre() {
        return this.genre;
    }

    public Integer getImgId() {
        return this.imgId;
    }

    public String getIsFeatured() {
        return this.isFeatured;
    }

    public Integer getIsFree() {
        return this.isFree;
    }

    public Integer getIsJsonData() {
        return this.isJsonData;
    }

    public Integer getIsPortrait() {
        return this.isPortrait;
    }

    public Double getSize() {
        return this.size;
    }

    public String getTag() {
        return this.tag;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDownloaded() {
        return this.isDownloaded;
    }

    public void setAudioFile(final String audioFile) {
        this.audioFile = audioFile;
    }

    public void setBitRate(final String bitRate) {
        this.bitRate = bitRate;
    }

    public void setContentType(final Integer contentType) {
        this.contentType = contentType;
    }

    public void setCreditNote(final CreditNote creditNote) {
        this.creditNote = creditNote;
    }

    /**
     * Unlike the other setters it returns this, so a call such as new
     * MusicListItem(0).setDownloaded(true) can be chained.
     */
    public MusicListItem setDownloaded(final boolean b) {
        this.isDownloaded = b;
        return this;
    }

    public void setDuration(final String duration) {
        this.duration = duration;
    }

    public void setFormatName(final String formatName) {
        this.formatName = formatName;
    }

    public void setGenre(final String genre) {
        this.genre = genre;
    }

    public void setImgId(final Integer imgId) {
        this.imgId = imgId;
    }

    public void setIsFeatured(final String isFeatured) {
        this.isFeatured = isFeatured;
    }

    public void setIsFree(final Integer isFree) {
        this.isFree = isFree;
    }

    public void setIsJsonData(final Integer isJsonData) {
        this.isJsonData = isJsonData;
    }

    public void setIsPortrait(final Integer isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setSize(final Double size) {
        this.size = size;
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    /**
     * Only audioFile, title and isDownloaded appear. Appending the pieces in argument order gives,
     * for example, ObMusicList{audioFile='a.mp3', title='Song', isDownloaded=true}; a null field
     * appears as null.
     */
    @Override
    public String toString() {
        final StringBuilder n = StringUtils.newBuilder("ObMusicList{audioFile='");
        StringBuilderHelper.appendAll(n, audioFile, '\'', ", title='");
        StringBuilderHelper.appendAll(n, title, '\'', ", isDownloaded=");
        n.append(isDownloaded);
        n.append('}');
        return n.toString();
    }
}
