/*
 * Groups a media source, its caller and the event forwarder registered for it, so all three can be
 * looked up and released together.
 */
package media.events;

import androidx.media3.exoplayer.source.MediaSource;

public final class ListenerBinding {
    public final MediaSource mediaSource;
    public final MediaSource.MediaSourceCaller window;

    public final MediaEventForwarder eventListener;

    public ListenerBinding(MediaSource mediaSource,
        MediaSource.MediaSourceCaller window,
        MediaEventForwarder eventListener) {
        this.mediaSource = mediaSource;
        this.window = window;

        this.eventListener = eventListener;

    }
}
