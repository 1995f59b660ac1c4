package unnamed;

import com.google.gson.annotations.SerializedName;

/** A stock video: its id (-11 marks the refresh row), thumbnail picture id and length in seconds. */
public class VideoItem {
    @SerializedName("id")
    private Integer id;
    @SerializedName("picture_id")
    private String pictureId;
    @SerializedName("duration")
    private Integer duration;

    public VideoItem(Integer id, String pictureId, Integer duration) {
        this.id = id;
        this.pictureId = pictureId;
        this.duration = duration;
    }

    public Integer getId() {
        return id;
    }

    public String getPictureId() {
        return pictureId;
    }

    public Integer getDuration() {
        return duration;
    }
}
