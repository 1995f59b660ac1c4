/*
 * Declares the lifecycle of a request: begin, pause and clear, plus queries on its state and on
 * equivalence with another request.
 */
package unnamed;

public interface Request {
  void begin();

  void clear();

  boolean isRunning();

  boolean isComplete();

  boolean isCancelled();

  boolean isResourceSet();

  boolean isEquivalentTo(Request other);

  void pause();
}
