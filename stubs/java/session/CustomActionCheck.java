// Stands in for a library internal that cannot be reached: a media3-session internal static check on custom command ids, merged into app.media.ThumbnailTask mode 8.
package session;

public class CustomActionCheck {
    public static boolean isAccepted(String customAction) {
        throw new UnsupportedOperationException();
    }
}
