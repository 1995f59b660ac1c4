/*
 * Holds one Cancellable and cancels it at most once. dispose swaps the reference to null
 * atomically, so only the caller that took the non-null value runs cancel, and its errors go to
 * AppUtils; null means disposed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Cancellable>
    implements Disposable {

  private static final long serialVersionUID = 5718521705281392066L;

  public AtomicDisposable(Cancellable d) {
    super(d);
  }

  @Override
  public void dispose() {
    if (get() != null) {
      Cancellable cancellable = getAndSet(null);
      if (cancellable != null) {
        try {
          cancellable.cancel();
        } catch (Exception ex) {
          AppUtils.throwIfFatal(ex);
          AppUtils.onError(ex);
        }
      }
    }
  }

  public boolean isDisposed() {
    return get() == null;
  }

}
