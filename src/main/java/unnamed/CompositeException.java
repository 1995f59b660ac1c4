/*
 * Merges several throwables into one unchecked exception. A composite among the arguments is
 * unpacked into its stored list instead of being nested, and that list is exposed directly to
 * callers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Several errors carried as one; nested composites are flattened. */
public final class CompositeException extends RuntimeException {
  private final List<Throwable> exceptions = new ArrayList<>();

  public CompositeException(Throwable... errors) {
    // The count is the number of arguments, not the flattened total: a two-error composite plus
    // one other error says "2 exceptions occurred." while holding 3.
    super(errors.length + " exceptions occurred.");
    for (Throwable t : errors) {
      if (t instanceof CompositeException) {
        // One level is enough, because any composite passed in was already flattened when it was
        // built.
        exceptions.addAll(((CompositeException) t).exceptions);
      } else {
        exceptions.add(t);
      }
    }
  }

  public List<Throwable> getExceptions() {
    // Returns the live list, so a caller that changes it changes this exception's contents.
    return exceptions;
  }

  @Override
  public String toString() {
    return super.toString() + " " + Arrays.toString(exceptions.toArray());
  }
}
