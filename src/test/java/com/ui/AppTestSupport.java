package com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import standin.StandInServer;

/** Starts the stand-in server and runs the paused main looper until background work has answered. */
public final class AppTestSupport {
  private AppTestSupport() {
  }

  public static void startServer() throws IOException {
    StandInServer.start(new File("stubs/data"));
  }

  /** Runs the main looper in 50 ms steps until the condition holds or the time (real ms) is up. */
  public static boolean idleUntil(BooleanSupplier condition, long millis) {
    long end = System.currentTimeMillis() + millis;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        return false;
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      try {
        Thread.sleep(10);
      } catch (InterruptedException e) {
        return false;
      }
    }
    return true;
  }
}
