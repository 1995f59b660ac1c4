package unnamed;

/** A download has paused. */
public interface OnPauseListener {
    void onPause();
}
