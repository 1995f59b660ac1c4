/*
 * Converts each FFmpeg log line into an export percentage for BottomDialogPlayFragment. Each line
 * is handled on the UI thread: the elapsed "time=" value is turned into seconds and divided by the
 * fragment's duration. The result goes to updateProgress only when it is not lower than the last
 * one seen, and the figure shown is capped at 98 so that only the success callback shows 100.
 */
package unnamed;

import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import java.util.Scanner;
import java.util.regex.Pattern;

public class ExportLogCallback implements LogCallback {

    private final BottomDialogPlayFragment
            fragment;
    /**
     * Captured when the callback is registered; a nonzero value is copied into the fragment for
     * each line, and 0 leaves the fragment's own value in place.
     */
    private final long durationSeconds;

    public ExportLogCallback(BottomDialogPlayFragment fragment, long durationSeconds) {
        this.fragment = fragment;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void apply(LogMessage logLine) {
        // Checked once before posting; the posted work itself does not check again.
        if (ActivityUtils.isActivityValid(fragment.baseActivity) && fragment.isAdded()) {
            fragment.baseActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String logMessage = logLine.getText();
                    if (durationSeconds != 0L) {
                        fragment.durationSeconds = durationSeconds;
                    }
                    // progress is the "time=" position reported by ffmpeg relative to the audio duration
                    Pattern pattern = Pattern.compile("(?<=time=)[\\d:.]*");
                    Scanner scanner = new Scanner(logMessage);
                    int percent;
                    try {
                        String time = scanner.findWithinHorizon(pattern, 0);
                        if (time != null) {
                            // Expects hh:mm:ss. With "00:01:05.40" and 130 seconds, (60 + 0 + 5.4)
                            // / 130 × 100 gives 50. A match with fewer than three parts, such as
                            // an empty one, throws here and is caught as 0.
                            String[] timeParts = time.split(":");
                            String hours = timeParts[0];
                            String minutes = timeParts[1];
                            String seconds = timeParts[2];
                            if (fragment.durationSeconds != 0.0F) {
                                int hourSeconds = Integer.parseInt(hours) * 3600;
                                percent = (int) ((Integer.parseInt(minutes) * 60 + hourSeconds + Float.parseFloat(seconds))
                                        / fragment.durationSeconds * 100.0F);
                            } else {
                                percent = 0;
                            }
                        } else {
                            percent = 0;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        percent = 0;
                    }
                    // A lower percent is dropped so the bar never goes backwards; an unclamped 99
                    // is stored while 98 is shown.
                    if (percent >= fragment.progressPercent) {
                        fragment.progressPercent = percent;
                        if (percent > 98) {
                            percent = 98;
                        }
                        BottomDialogPlayFragment.updateProgress(fragment, percent);
                    }
                }
            });
        }
    }
}
