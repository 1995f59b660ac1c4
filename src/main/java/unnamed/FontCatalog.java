/*
 * Gson root of the stored catalog; getData is its single font group, null when "data" is missing.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The stored font catalog: {"data": {"font_family": [...]}}. */
public class FontCatalog {
    @Expose
    @SerializedName("data")
    private FontGroup data;

    public FontGroup getData() {
        return data;
    }
}
