package unnamed;

import com.android.volley.Response;

/** A new token from the token address: it is kept and the sync runs again. */
public class RetryFontResponse implements Response.Listener<FontCatalogResponse> {
    private final FontManager fontManager;

    public RetryFontResponse(FontManager fontManager) {
        this.fontManager = fontManager;
    }

    @Override
    public void onResponse(FontCatalogResponse response) {
        if (response != null && response.getData() != null && response.getData().getToken() != null
                && !response.getData().getToken().isEmpty()) {
            FontManager.getInstance().accessToken = response.getData().getToken();
            fontManager.syncDeletedFonts();
        }
    }
}
