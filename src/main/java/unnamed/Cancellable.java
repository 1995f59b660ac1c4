package unnamed;

/** A cancel action that may throw. */
public interface Cancellable {
  void cancel() throws Exception;
}
