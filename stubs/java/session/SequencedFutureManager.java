// Stands in for a library internal that cannot be reached: media3-session's package-private SequencedFutureManager, merged into app.media.ThumbnailTask mode 10.
package session;

public class SequencedFutureManager {
}
