/*
 * Gson maps the nested JSON onto Data; getData returns null when the server leaves out data, and
 * getAdvertiseList returns null when advertise_list is missing, so callers must check both levels.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** The ads server's answer: {"data": {"advertise_list": [...]}}. */
public class AdvertiseResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("advertise_list")
        private ArrayList<AdvertiseItem> advertiseList;

        public ArrayList<AdvertiseItem> getAdvertiseList() {
            return advertiseList;
        }
    }
}
