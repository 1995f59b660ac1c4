package unnamed;

/**
 * Lifecycle of a load request: start, pause and clear it, and query its state.
 */
public interface Request2 {
  void begin();

  void clear();

  boolean isRunning();

  boolean isComplete();

  boolean isCancelled();

  boolean isResourceSet();

  boolean isEquivalentTo(Request2 other);

  void pause();
}
