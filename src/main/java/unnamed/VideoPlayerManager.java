/*
 * Lazily created singleton that holds at most one SimpleExoPlayer at a time. initPlayer releases
 * any earlier player, builds a new one bound to the given PlayerView, and forwards its state
 * changes and errors to the listener passed last. pausePlayer and releasePlayer act only while a
 * player exists. Because the player is shared, one screen starting playback releases whatever
 * another screen was playing.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

/** The app's one video player (ExoPlayer), shown in whichever PlayerView asks for it. */
public class VideoPlayerManager {
    private static VideoPlayerManager instance;
    public SimpleExoPlayer player;
    /**
     * Replaced on each initPlayer call. The inner listener reads this field when an event arrives,
     * so events go to the newest listener.
     */
    private PlayerListener listener;

    /** Hears the player's state (Player.STATE_*) and its errors. */
    public interface PlayerListener {
        void onPlaybackStateChanged(int state);

        void onPlayerError(ExoPlaybackException error);
    }

    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            instance = new VideoPlayerManager();
        }
        return instance;
    }

    /**
     * Plays the video at path in the view, from the start, repeating by repeatMode
     * (Player.REPEAT_MODE_*). useController shows the playback controls; resizeMode is the view's
     * (AspectRatioFrameLayout.RESIZE_MODE_*).
     */
    public void initPlayer(PlayerView view, boolean useController, int resizeMode, String path, PlayerListener listener,
            int repeatMode, boolean playWhenReady) {
        // Frees the previous player's resources before another player and its decoders are built.
        releasePlayer();
        this.listener = listener;
        player = new SimpleExoPlayer.Builder(view.getContext()).build();
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                if (VideoPlayerManager.this.listener != null) {
                    VideoPlayerManager.this.listener.onPlaybackStateChanged(state);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if (VideoPlayerManager.this.listener != null) {
                    VideoPlayerManager.this.listener.onPlayerError(error);
                }
            }
        });
        view.setUseController(useController);
        view.setResizeMode(resizeMode);
        view.setPlayer(player);
        player.setRepeatMode(repeatMode);
        player.setMediaItem(MediaItem.fromUri(Uri.parse(path)));
        player.setPlayWhenReady(playWhenReady);
        // prepare starts loading the media. Playback begins once it is buffered, and only if
        // playWhenReady is true.
        player.prepare();
    }

    public void pausePlayer() {
        if (player != null) {
            // Pausing keeps the position and buffers. releasePlayer frees them, and playing again
            // afterwards needs initPlayer.
            player.setPlayWhenReady(false);
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
