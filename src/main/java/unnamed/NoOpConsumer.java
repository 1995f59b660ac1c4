package unnamed;

import com.google.android.exoplayer2.util.Consumer;

/**
 * A {@link Consumer} with an empty {@link #accept(Object)} implementation.
 */
public final class NoOpConsumer implements Consumer {

  /**
   * Shared stateless instance; accept ignores every value, null included.
   */
  public static final NoOpConsumer INSTANCE = new NoOpConsumer();

  @Override
  public void accept(Object value) {}
}
