package unnamed;

/** Animates a loaded resource into the view that an adapter holds. */
public interface Transition {
  boolean onResourceReady(Object resource, Transition.ViewAdapter adapter);

  /** The holder of the view that a transition draws into. */
  interface ViewAdapter {
  }
}
