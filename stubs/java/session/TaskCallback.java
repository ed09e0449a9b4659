// Stands in for a library internal that cannot be reached: a media3-session task callback, merged into app.media.ThumbnailTask mode 10.
package session;

public class TaskCallback {
}
