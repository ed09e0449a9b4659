package app.media;

import androidx.media3.exoplayer.ExoPlayer;

import com.melnefen.reel.PlaybackService;

/**
 * Kind 0 pauses the service's player when both the service and the player exist. It then sets
 * sleepDeadline to 0 even when there is no service. Other kinds do nothing.
 */
public final class ResetPlaybackTask implements Runnable {
    public final int kind;

    public ResetPlaybackTask(int kind) {
        this.kind = kind;
    }

    private final void reset() {
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PlaybackService playbackService = PlaybackService.instance;
                if (playbackService != null) {
                    ExoPlayer player = playbackService.player;
                    if (player != null) {
                        player.pause();
                    }
                }
                PlaybackService.sleepDeadline = 0L;
                return;
            default:
                return;
        }
    }
}
