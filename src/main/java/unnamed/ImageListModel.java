/*
 * Holds an image list that Gson parses from JSON, where each ImageInfo carries an integer id and
 * thumbnail, compressed and original image URLs. The @SerializedName values give the JSON keys,
 * and @Expose marks the fields for Gson configurations that exclude unmarked fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageListModel implements Serializable {
    @Expose
    @SerializedName("image_list")
    private ArrayList<ImageInfo> imageList = null;

    public ArrayList<ImageInfo> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<ImageInfo> imageList) {
        this.imageList = imageList;
    }


    public class ImageInfo {

        @Expose
        @SerializedName("img_id")
        private Integer imageId;

        @Expose
        @SerializedName("thumbnail_img")
        private String thumbnailUrl;

        @Expose
        @SerializedName("compressed_img")
        private String compressedUrl;

        @Expose
        @SerializedName("original_img")
        private String originalUrl;

        public String getCompressedUrl() {
            return compressedUrl;
        }

        public Integer getImageId() {
            return imageId;
        }

        public String getOriginalUrl() {
            return originalUrl;
        }

    }

}
