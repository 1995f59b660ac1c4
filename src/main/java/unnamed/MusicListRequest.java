package unnamed;

import com.google.gson.annotations.SerializedName;

/** One page of a music category, as the catalog asks for it. */
public class MusicListRequest {
    @SerializedName("page")
    private Integer page;
    @SerializedName("catalog_id")
    private int catalogId;
    @SerializedName("item_count")
    private int itemCount;

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }
}
