/*
 * A Serializable credit record that Gson fills from JSON keys into private fields; there are no
 * setters, and a missing key leaves its field null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** Who made a song and where it comes from. */
public class CreditNote implements Serializable {
    @SerializedName("artist")
    private String artist;
    @SerializedName("instruments")
    private String instruments;
    @SerializedName("site_name")
    private String siteName;
    @SerializedName("music_promoted")
    private String musicPromoted;

    public String getArtist() {
        return artist;
    }

    public String getInstruments() {
        return instruments;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getMusicPromoted() {
        return musicPromoted;
    }
}
