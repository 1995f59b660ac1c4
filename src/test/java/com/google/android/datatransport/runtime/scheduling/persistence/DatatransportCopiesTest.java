/*
 * Tests two helpers against a real SQLite event store whose wall and uptime clocks both read
 * now[0]: an event pruner, whose deletions must appear in the store's client metrics as dropped
 * events per log source, and an initializer task, which must schedule every transport context that
 * holds events.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.EventPruner;
import unnamed.WorkInitializerTask;

/** Sits in the library's package to build its event store, whose constructors are package-private. */
@RunWith(RobolectricTestRunner.class)
public class DatatransportCopiesTest {
  private final long[] now = {1000};
  private final SQLiteEventStore store = new SQLiteEventStore(() -> now[0], () -> now[0],
      EventStoreConfig.DEFAULT, new SchemaManager(RuntimeEnvironment.getApplication(), "events.db", SchemaManager.SCHEMA_VERSION),
      () -> "com.weddingcardmaker.videomaker");
  private final TransportContext context = TransportContext.builder().setBackendName("backend").build();

  /**
   * Stores one event in the shared context, using the transport name as its log source and the
   * same time for event and uptime millis.
   */
  private void persist(String transport, long time) {
    store.persist(context, EventInternal.builder().setTransportName(transport).setEventMillis(time)
        .setUptimeMillis(time).setEncodedPayload(new EncodedPayload(Encoding.of("proto"), new byte[] {1})).build());
  }

  @Test public void prunerDeletesOldEventsAndRecordsThemDropped() {
    persist("logs", 100);
    persist("logs", 200);
    persist("clicks", 150);
    persist("logs", 500);
    // The test expects three of the four events to go: against a cutoff of 300, those stamped 100,
    // 150 and 200, which leaves the one at 500.
    int deleted = (Integer) new EventPruner(store, 300).apply(store.getDb());
    assertEquals(3, deleted);
    ClientMetrics metrics = store.loadClientMetrics();
    // Dropped counts are kept per log source, so logs and clicks give two entries, whose counts
    // add up to 2 + 1 = 3.
    assertEquals(2, metrics.getLogSourceMetricsList().size());
    long dropped = 0;
    for (com.google.android.datatransport.runtime.firebase.transport.LogSourceMetrics m : metrics.getLogSourceMetricsList()) {
      dropped += m.getLogEventDroppedList().get(0).getEventsDroppedCount();
    }
    assertEquals(3, dropped);
  }

  @Test public void initializerTaskSchedulesEveryActiveContext() throws Exception {
    persist("logs", 100);
    List<TransportContext> scheduled = new ArrayList<>();
    WorkScheduler scheduler = new WorkScheduler() {
      @Override public void schedule(TransportContext ctx, int attempt) { scheduled.add(ctx); }
      @Override public void schedule(TransportContext ctx, int attempt, boolean force) { scheduled.add(ctx); }
    };
    // The constructor is not public, so it is reached by reflection; the store serves both as
    // event store and as synchronization guard.
    Constructor<WorkInitializer> c = WorkInitializer.class.getDeclaredConstructor(
        Executor.class, EventStore.class, WorkScheduler.class, SynchronizationGuard.class);
    c.setAccessible(true);
    // The direct executor runs the initializer's work on this thread, so the scheduler has been
    // called by the time execute returns.
    WorkInitializer initializer = c.newInstance((Executor) Runnable::run, store, scheduler, store);
    assertNull(new WorkInitializerTask(initializer).execute());
    assertEquals(List.of(context), scheduled);
  }
}
