package unnamed;

import android.os.Environment;

import java.math.BigInteger;

public class FileUtils {
    public static String TAG;

    static {
        Environment.getExternalStorageDirectory().toString();
        TAG = "FileUtils";
    }
  
    public static String toFileUri(String filePath) {
        if (filePath != null && !filePath.startsWith("file://")) {
            return "file://" + filePath;
        }

        return filePath;
    }
    
    /**
     * Reduces by the gcd and keeps the original orientation, e.g. 1920x1080 gives "16 : 9" and
     * 1080x1920 gives "9 : 16". Equal sides give "1:1" without spaces.
     */
    public static String getAspectRatio(int width, int height) {
        if (width == height) {
            return "1:1";
        }

        boolean isPortrait = height > width;

        if (isPortrait) {
            int d = width;
            width = height;
            height = d;
        }

        BigInteger w = BigInteger.valueOf(width);
        BigInteger h = BigInteger.valueOf(height);
        // The gcd never exceeds either input, so intValue cannot overflow.
        int gcd = w.gcd(h).intValue();

        return (!isPortrait)
                ? (width / gcd + " : " + height / gcd)
                : (height / gcd + " : " + width / gcd);
    }
}
