package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** URL and asset helpers of the font manager. */
public final class AppUtils2 {
    private AppUtils2() {
    }

    /** Spaces in a file URL are escaped so that it can be requested. */
    public static String normalizeUrl(String url) {
        return url == null ? "" : url.trim().replace(" ", "%20");
    }

    /** The text of a bundled asset, or "" when it cannot be read. */
    public static String readAsset(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
