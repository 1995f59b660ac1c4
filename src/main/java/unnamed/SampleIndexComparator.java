package unnamed;

import com.google.android.exoplayer2.util.SlidingPercentile;

import java.util.Comparator;

/**
 * A {@link Comparator} that orders samples in ascending order of index.
 */
public final class SampleIndexComparator implements Comparator {

  public static final SampleIndexComparator INSTANCE = new SampleIndexComparator();

  @Override
  public int compare(Object a, Object b) {
    int percentileConstant = SlidingPercentile.a;
    // A negative result puts a before b, giving ascending index order. Both arguments must be
    // SlidingPercentile.Sample, or the cast throws ClassCastException.
    return ((SlidingPercentile.Sample) a).index - ((SlidingPercentile.Sample) b).index;
  }
}
