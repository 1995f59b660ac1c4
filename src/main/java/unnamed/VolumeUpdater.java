package unnamed;

import android.media.AudioManager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Runnable for posting a volume refresh, so it runs on whatever thread or handler executes it.
 */
public final class VolumeUpdater implements Runnable {
  public final SimpleExoPlayer volumeManager;
  public final AudioManager audioManager;

  public VolumeUpdater(SimpleExoPlayer volumeManager, AudioManager audioManager) {
    this.volumeManager = volumeManager;
    this.audioManager = audioManager;
  }

  @Override
  public final void run() {
    SimpleExoPlayer volumeManager = this.volumeManager;
    // The stream's current volume is handed back to the player, which then re-reads it and tells
    // its listeners when it differs from the volume it last reported.
    volumeManager.setDeviceVolume(audioManager.getStreamVolume(C.STREAM_TYPE_DEFAULT));
  }
}
