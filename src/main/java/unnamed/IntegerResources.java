package unnamed;

/** Fixed numbers of these screens. */
public final class IntegerResources {
    /** The ads list request's socket timeout, in milliseconds. */
    public static final int TIMEOUT = 60000;

    private IntegerResources() {
    }
}
