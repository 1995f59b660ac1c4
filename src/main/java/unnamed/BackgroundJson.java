/*
 * Gson model of a design's background, written and read under the keys background_color and
 * background_image. Only the image has a getter; the colour can be set but is not read back
 * through this class.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A design's background: a colour or an image. */
public class BackgroundJson implements Serializable {
    @Expose
    @SerializedName("background_color")
    private String backgroundColor;
    @Expose
    @SerializedName("background_image")
    private String backgroundImage;

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }
}
