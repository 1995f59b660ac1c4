package unnamed;

/** App-wide constants. */
public final class AppConstants {
    public static final String TAG = "WeddingCardMaker";
    /** The orientation value of a tall (portrait) card; landscape is 0. */
    public static final int ORIENTATION_PORTRAIT = 1;

    private AppConstants() {
    }
}
