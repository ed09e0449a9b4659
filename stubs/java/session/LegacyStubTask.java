// Stands in for a library internal that cannot be reached: a media3-session legacy-stub task lambda, merged into app.media.ThumbnailTask mode 9.
package session;

public class LegacyStubTask {
    public LegacyStubTask(MediaSessionLegacyStub stub, int kind) {
    }
}
