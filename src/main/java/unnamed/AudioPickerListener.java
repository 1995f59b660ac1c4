package unnamed;

/** What the picker's screens hand back to their activity; each implementer overrides what it uses. */
public interface AudioPickerListener {
    default void returnTrimmedFile(String filePath, int trimDuration, String title) {
    }

    default void onTimeChanged(long start, long end) {
    }

    default void onProgressUpdate(long mSec, long mTSec) {
    }

    default void onResultError(String message, int what, String extra) {
    }
}
