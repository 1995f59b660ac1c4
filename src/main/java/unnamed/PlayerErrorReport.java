/*
 * Joins the screen name, error code, the ExoPlaybackException type and message, and the video path
 * into one pipe-separated line.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlaybackException;

/** The crash-log text of a playback failure. */
public final class PlayerErrorReport {
    private PlayerErrorReport() {
    }

    public static String build(String screen, ExoPlaybackException error, int code, String videoPath) {
        return screen + " | player error " + code + " | " + "type " + error.type + ": " + error.getMessage()
                + " | " + videoPath;
    }
}
