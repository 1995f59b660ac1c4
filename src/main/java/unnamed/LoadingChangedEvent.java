/*
 * Forwards the player's current isLoading value to the listener it is invoked on, through both
 * onLoadingChanged and onIsLoadingChanged, reading the flag once per callback.
 */
package unnamed;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

public final class LoadingChangedEvent implements ListenerSet.Event<Player.EventListener> {

  public final Player playbackInfo;

  public LoadingChangedEvent(Player playbackInfo) {
    this.playbackInfo = playbackInfo;
  }

  @Override
  public final void invoke(Player.EventListener listener) {
    listener.onLoadingChanged(playbackInfo.isLoading());
    listener.onIsLoadingChanged(playbackInfo.isLoading());
  }
}
