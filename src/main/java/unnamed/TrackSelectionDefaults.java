/*
 * Static default implementations of optional ExoTrackSelection callbacks, each taking the
 * selection as its first argument. shouldCancelChunkLoad always answers false, so a loading chunk
 * is never cancelled here, and the playing-state, selected and unselected hooks do nothing.
 */
package unnamed;

import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

/**
 * No-op default behaviour for optional {@link ExoTrackSelection} callbacks.
 */
public final class TrackSelectionDefaults {

  public static boolean shouldCancelChunkLoad(
      ExoTrackSelection trackSelection,
      long playbackPositionUs,
      Chunk loadingChunk,
      List queue) {
    return false;
  }

  public static void setIsPlaying(ExoTrackSelection trackSelection, boolean isPlaying) {}

  public static void onSelected(ExoTrackSelection trackSelection) {}

  public static void onUnselected(ExoTrackSelection trackSelection) {}
}
