package app.media;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import com.melnefen.reel.PlaybackService;

/**
 * Acts only on an automatic transition (reason 1). It pauses the service's player and then removes
 * itself from it if one exists, and sets sleepDeadline to 0 even when there is no service.
 */
public final class OneShotPlayerListener implements Player.Listener {
    @Override
    public final void onMediaItemTransition(MediaItem playbackItem, int reason) {
        if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO) {
            PlaybackService playbackService = PlaybackService.instance;
            if (playbackService != null) {
                ExoPlayer player = playbackService.player;
                if (player != null) {
                    player.pause();
                    player.removeListener(this);
                }
            }
            PlaybackService.sleepDeadline = 0L;
        }
    }
}
