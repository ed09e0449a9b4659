// Stands in for a library internal that cannot be reached: media3-session's MediaSessionImpl.MediaPlayPauseKeyHandler pending state, merged into app.media.ThumbnailTask mode 9.
package r3;

public class a2_2 {
    public Object b;
    public Object c;
}
