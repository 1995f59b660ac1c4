package unnamed;

/** Holds the sentinel that marks an error collector as terminated. */
public final class ExceptionHelper {
  public static final Throwable TERMINATED = new Throwable("No further exceptions") {
    @Override
    public synchronized Throwable fillInStackTrace() {
      return this;
    }
  };

  private ExceptionHelper() {
  }
}
