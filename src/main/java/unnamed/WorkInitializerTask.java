package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * Critical section that has the initializer schedule its active contexts; the null return carries
 * no result.
 */
public final class WorkInitializerTask implements SynchronizationGuard.CriticalSection {
  public final WorkInitializer workInitializer;

  public WorkInitializerTask(WorkInitializer workInitializer) {
    this.workInitializer = workInitializer;
  }

  @Override
  public final Object execute() {
    workInitializer.ensureContextsScheduled();
    return null;
  }
}
