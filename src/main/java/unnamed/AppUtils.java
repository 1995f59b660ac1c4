package unnamed;

import android.util.Log;

/** Shared helpers: logging and error reporting. */
public final class AppUtils {
  private static final String TAG = "AppUtils";

  private AppUtils() {
  }

  /** Rethrows errors that must never be swallowed. */
  public static void throwIfFatal(Throwable t) {
    if (t instanceof VirtualMachineError) {
      throw (VirtualMachineError) t;
    } else if (t instanceof ThreadDeath) {
      throw (ThreadDeath) t;
    } else if (t instanceof LinkageError) {
      throw (LinkageError) t;
    }
  }

  /** Reports an error that has no caller to go to. */
  public static void onError(Throwable t) {
    Log.e(TAG, "Undeliverable error", t);
  }
}
