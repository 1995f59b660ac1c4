package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The fonts deleted since the asked time, and the time to ask from next. */
public class FontSyncResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("last_sync_time")
        private String lastSyncTime;
        @SerializedName("deleted_fonts")
        private ArrayList<FontFamily> deletedFonts;

        public String getLastSyncTime() {
            return lastSyncTime;
        }

        public ArrayList<FontFamily> getDeletedFonts() {
            return deletedFonts;
        }
    }
}
