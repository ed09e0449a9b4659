package service;

import android.net.Uri;

import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaSession;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.melnefen.reel.PlaybackService;

import java.util.ArrayList;
import java.util.List;

/**
 * PlaybackService's session callback. Items sent by a controller arrive without their playback
 * uri (the transfer keeps only the request metadata), so each one is rebuilt with
 * requestMetadata.mediaUri as its uri. onSetMediaItems goes through onAddMediaItems by default.
 * The media notification controller, which also drives the lock-screen controls, gets the
 * commands of the "lock_controls" style.
 */
public final class ServiceCallback implements MediaSession.Callback {
    public final int kind;
    public final PlaybackService service;

    public ServiceCallback(int kind, PlaybackService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public final MediaSession.ConnectionResult onConnect(MediaSession session, MediaSession.ControllerInfo controller) {
        if (session.isMediaNotificationController(controller)) {
            return new MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                    .setAvailablePlayerCommands(PlaybackService.lockScreenCommands(this.service))
                    .build();
        }
        return MediaSession.Callback.super.onConnect(session, controller);
    }

    @Override
    public final ListenableFuture<List<MediaItem>> onAddMediaItems(MediaSession mediaSession, MediaSession.ControllerInfo controller, List<MediaItem> mediaItems) {
        List<MediaItem> items = new ArrayList<>(mediaItems.size());
        for (MediaItem item : mediaItems) {
            Uri mediaUri = item.requestMetadata.mediaUri;
            // An item without a request uri is passed on as it came.
            items.add(mediaUri != null ? item.buildUpon().setUri(mediaUri).build() : item);
        }
        return Futures.immediateFuture(items);
    }
}
