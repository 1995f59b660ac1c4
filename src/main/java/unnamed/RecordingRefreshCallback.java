package unnamed;

/** A screen that lists recordings and is refreshed when one is saved. */
public interface RecordingRefreshCallback {
}
