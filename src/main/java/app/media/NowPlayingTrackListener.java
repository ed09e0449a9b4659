package app.media;

import com.melnefen.reel.NowPlayingActivity;

/**
 * Both callbacks trigger updateMetadata on the activity: B, which receives a playback item, and Q,
 * which receives media metadata.
 */
public final class NowPlayingTrackListener implements j1.x0_2 {
    public final NowPlayingActivity activity;

    public NowPlayingTrackListener(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }

    @Override
    public final void B(int i, j1.j0_2 playbackItem) {
        int i2 = NowPlayingActivity.initMarker;
        this.activity.updateMetadata();
    }

    @Override
    public final void Q(j1.m0_2 mediaMetadata) {
        f6.f_2.e(mediaMetadata, "mediaMetadata");
        int i = NowPlayingActivity.initMarker;
        this.activity.updateMetadata();
    }
}
