package unnamed;

import com.google.gson.annotations.SerializedName;

/** Asks the ads server for one category of apps on one platform. */
public class CategoryRequestBody {
    @SerializedName("category_id")
    private Integer categoryId;
    @SerializedName("platform")
    private Integer platform;

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }
}
