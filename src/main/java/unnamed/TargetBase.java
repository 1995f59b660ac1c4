package unnamed;

/** Receives the resource that a load produces. */
public abstract class TargetBase {
  public abstract void onResourceReady(Object resource, Transition transition);
}
