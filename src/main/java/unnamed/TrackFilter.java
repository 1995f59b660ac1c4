package unnamed;

/** The kind of track to look for, by the start of its MIME type. */
public enum TrackFilter {
    VIDEO("video"), AUDIO("audio");

    private final String mimePrefix;

    TrackFilter(String mimePrefix) {
        this.mimePrefix = mimePrefix;
    }

    @Override
    public String toString() {
        return mimePrefix;
    }
}
