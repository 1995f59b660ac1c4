/*
 * Exercises three concurrency helpers. The first is a disposable that runs its cancel action at
 * most once and swallows what that action throws. The second gathers throwables from several
 * threads until it is terminated. The third is a static registry that schedules main-looper tasks
 * under a string id, counts the pending tasks per id and cancels every task of an id. Robolectric
 * keeps the main looper paused, so the registry test moves time forward by hand with idleFor.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorAndTaskTest {
  @Test public void disposableCancelsOnceAndSwallowsItsError() {
    AtomicInteger runs = new AtomicInteger();
    AtomicDisposable d = new AtomicDisposable(() -> {
      runs.incrementAndGet();
      // dispose() must not let this exception escape: the second call still has to return
      // normally, and the action must have counted only one run.
      throw new Exception("cancel failed");
    });
    assertFalse(d.isDisposed());
    d.dispose();
    d.dispose();
    assertEquals(1, runs.get());
    assertTrue(d.isDisposed());
  }

  @Test public void throwableCollectsFromThreadsAndTerminatesOnce() throws Exception {
    AtomicThrowable errors = new AtomicThrowable();
    CountDownLatch done = new CountDownLatch(4);
    for (int i = 0; i < 4; i++) {
      int n = i;
      new Thread(() -> {
        errors.addThrowable(new IllegalStateException("e" + n));
        done.countDown();
      }).start();
    }
    // Waiting for all four threads before terminate() means every addThrowable has already
    // happened, so the composite holds exactly four exceptions.
    done.await();
    Throwable all = errors.terminate();
    assertEquals(4, ((CompositeException) all).getExceptions().size());
    assertTrue(errors.isTerminated());
    // Once terminated, the accumulator refuses new throwables, and a second terminate() returns
    // the shared TERMINATED marker rather than the composite.
    assertFalse(errors.addThrowable(new RuntimeException("late")));
    assertSame(ExceptionHelper.TERMINATED, errors.terminate());
  }

  @Test public void registryRunsDelayedTasksByIdAndCancelsById() {
    List<String> ran = new ArrayList<>();
    CallbackRegistry.runTask("a", () -> ran.add("a1"), 100);
    CallbackRegistry.runTask("a", () -> ran.add("a2"), 200);
    CallbackRegistry.runTask("b", () -> ran.add("b"), 100);
    // Advancing 150 ms runs both 100 ms tasks but not the 200 ms one. Id "b" has no task left, so
    // its pending entry is removed, while "a" still has one pending.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
    assertEquals(List.of("a1", "b"), ran);
    assertFalse(CallbackRegistry.pendingCounts.containsKey("b"));
    CallbackRegistry.cancelAll("a");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    assertEquals(List.of("a1", "b"), ran);
    assertFalse(CallbackRegistry.pendingCounts.containsKey("a"));
  }
}
