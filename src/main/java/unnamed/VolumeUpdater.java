package unnamed;

import com.google.android.exoplayer2.StreamVolumeManager;

/**
 * Runnable for posting a volume refresh, so it runs on whatever thread or handler executes it.
 */
public final class VolumeUpdater implements Runnable {
  public final StreamVolumeManager volumeManager;

  public VolumeUpdater(StreamVolumeManager volumeManager) {
    this.volumeManager = volumeManager;
  }

  @Override
  public final void run() {
    StreamVolumeManager volumeManager = this.volumeManager;
    // The receiver's static field is read but its value is not used.
    int ignored = StreamVolumeManager.VolumeChangeReceiver.a;
    volumeManager.updateVolumeAndNotifyIfChanged();
  }
}
