package app.media;

import com.melnefen.reel.PlaybackService;

/**
 * Acts only when B receives i equal to 1. It calls e0 and then i0(this) on the service's player if
 * one exists, and sets sleepDeadline to 0 even when there is no service.
 */
public final class OneShotPlayerListener implements j1.x0_2 {
    @Override
    public final void B(int i, j1.j0_2 playbackItem) {
        if (i == 1) {
            PlaybackService playbackService = PlaybackService.instance;
            if (playbackService != null) {
                q1.g0_2 exoPlayerHost = playbackService.player;
                if (exoPlayerHost != null) {
                    exoPlayerHost.e0();
                    exoPlayerHost.i0(this);
                }
            }
            PlaybackService.sleepDeadline = 0L;
        }
    }
}
