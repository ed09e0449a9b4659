// Stands in for a library internal that cannot be reached: a media3-session internal static helper, merged into app.media.ThumbnailTask mode 10.
package session;

public class SessionTaskHelper {
    public static void dispatch(SequencedFutureManager sequencedFutureManager, TaskCallback callback) {
    }
}
