package unnamed;

import java.util.Comparator;

/**
 * A {@link Comparator} that orders samples in ascending order of index.
 */
public final class SampleIndexComparator implements Comparator {

  public static final SampleIndexComparator INSTANCE = new SampleIndexComparator();

  @Override
  public int compare(Object a, Object b) {
    // A negative result puts a before b, giving ascending index order. Both arguments must be
    // Sample, or the cast throws ClassCastException.
    return ((Sample) a).index - ((Sample) b).index;
  }
}
