package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** The deleted-fonts sync asks for what was deleted since this time. */
public class FontSyncRequest {
    @Expose
    @SerializedName("last_sync_time")
    private String lastSyncTime;

    public void setLastSyncTime(String lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
}
