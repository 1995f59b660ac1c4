package unnamed;

/** A download was cancelled. */
public interface CancelCallback {
    void onCancel();
}
