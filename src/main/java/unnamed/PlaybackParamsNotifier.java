package unnamed;

import com.google.android.exoplayer2.PlaybackInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class PlaybackParamsNotifier implements ListenerSet.Event {
  public final PlaybackInfo playbackInfo;

  public PlaybackParamsNotifier(PlaybackInfo playbackInfo) {
    this.playbackInfo = playbackInfo;
  }

  @Override
  public final void invoke(Object obj) {
    PlaybackInfo playbackInfo = this.playbackInfo;
    ((Player.EventListener) obj).onPlaybackParametersChanged(playbackInfo.playbackParameters);
  }
}
