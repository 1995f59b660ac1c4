/*
 * Event for a ListenerSet that passes each listener the player's playback parameters.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlaybackParamsNotifier implements ListenerSet.Event {
  public final Player playbackInfo;

  public PlaybackParamsNotifier(Player playbackInfo) {
    this.playbackInfo = playbackInfo;
  }

  @Override
  public final void invoke(Object obj) {
    // The parameters are read on each invoke, not at construction, so listeners see the value
    // current then.
    Player playbackInfo = this.playbackInfo;
    ((Player.EventListener) obj).onPlaybackParametersChanged(playbackInfo.getPlaybackParameters());
  }
}
