package media.events;

/**
 * Holds a source with its caller and the forwarder that remaps its events.
 */
public final class ListenerBinding {
    public final PlaybackSource mediaSource;
    public final SourceCaller window;

    public final MediaEventForwarder eventListener;

    public ListenerBinding(PlaybackSource mediaSource,
        SourceCaller window,
        MediaEventForwarder eventListener) {
        this.mediaSource = mediaSource;
        this.window = window;

        this.eventListener = eventListener;

    }
}
