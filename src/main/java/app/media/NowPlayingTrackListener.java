package app.media;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;

import com.melnefen.reel.NowPlayingActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Both callbacks trigger updateMetadata on the activity: onMediaItemTransition, which receives a
 * playback item, and onMediaMetadataChanged, which receives media metadata.
 */
public final class NowPlayingTrackListener implements Player.Listener {
    public final NowPlayingActivity activity;

    public NowPlayingTrackListener(NowPlayingActivity nowPlayingActivity) {
        this.activity = nowPlayingActivity;
    }

    @Override
    public final void onMediaItemTransition(MediaItem playbackItem, int reason) {
        this.activity.updateMetadata();
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Intrinsics.checkNotNullParameter(mediaMetadata, "mediaMetadata");
        this.activity.updateMetadata();
    }
}
