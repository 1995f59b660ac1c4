/*
 * Gson fills each private field from the JSON key in its @SerializedName, so the Java names may
 * change but the keys must match the server's; there are no setters, and any key missing from the
 * answer leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** One advertised app: its name, images and store link. */
public class AdvertiseItem {
    @SerializedName("advertise_id")
    private Integer advertiseId;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("app_logo_img")
    private String appLogoImg;
    @SerializedName("app_banner_img")
    private String appBannerImg;
    @SerializedName("url")
    private String url;

    public Integer getAdvertiseId() {
        return advertiseId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppLogoImg() {
        return appLogoImg;
    }

    public String getAppBannerImg() {
        return appBannerImg;
    }

    public String getUrl() {
        return url;
    }
}
