package unnamed;

/** A download has started. */
public interface OnStartOrResumeListener {
    void onStartOrResume();
}
