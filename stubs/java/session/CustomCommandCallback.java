// Stands in for a library internal that cannot be reached: a media3-session future callback lambda, merged into app.media.ThumbnailTask mode 8.
package session;

public class CustomCommandCallback {
    public CustomCommandCallback(String id, int kind) {
    }
}
