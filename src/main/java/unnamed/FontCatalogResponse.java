package unnamed;

import com.google.gson.annotations.SerializedName;

/** The token address's answer: a new access token for the font server. */
public class FontCatalogResponse {
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("token")
        private String token;

        public String getToken() {
            return token;
        }
    }
}
