/*
 * Gson model of the catalog reply: the page sits under "data" and holds the song list under
 * "result" and the more-pages flag under "is_next_page".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The catalog's answer: one page of songs and whether another follows. */
public class MusicListResponse {
    @SerializedName("data")
    private Page response;

    public Page getResponse() {
        return response;
    }

    public static class Page {
        @SerializedName("is_next_page")
        private Boolean isNextPage;
        @SerializedName("result")
        private ArrayList<MusicListItem> musicArrayList;

        /**
         * Boxed, so this is null when the reply leaves the flag out.
         */
        public Boolean getIsNextPage() {
            return isNextPage;
        }

        public ArrayList<MusicListItem> getMusicArrayList() {
            return musicArrayList;
        }
    }
}
