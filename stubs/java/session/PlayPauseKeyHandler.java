// Stands in for a library internal that cannot be reached: media3-session's MediaSessionImpl.MediaPlayPauseKeyHandler pending state, merged into app.media.ThumbnailTask mode 9.
package session;

public class PlayPauseKeyHandler {
    public Object playPauseTask;
    public Object sessionImpl;
}
