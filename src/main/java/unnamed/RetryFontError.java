package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** The token address failed too: the user is told, and the sync waits for the next start. */
public class RetryFontError implements Response.ErrorListener {
    private final FontManager fontManager;

    public RetryFontError(FontManager fontManager) {
        this.fontManager = fontManager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorMessages.handle(error, fontManager.context);
    }
}
