package unnamed;

/** Hears whether the list is scrolled far down (true) or near its top (false). */
public interface LoadingStateListener {
    void onLoadingStateChanged(boolean scrolledFar);
}
