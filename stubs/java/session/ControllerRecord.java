// Stands in for a library internal that cannot be reached: a media3-session controller record, merged into app.media.ThumbnailTask mode 10.
package session;

public class ControllerRecord {
}
