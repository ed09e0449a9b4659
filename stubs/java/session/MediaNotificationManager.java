// Stands in for a library internal that cannot be reached: media3-session's MediaNotificationManager, merged into app.media.ThumbnailTask's mode-8 constructor.
package session;

public class MediaNotificationManager {
}
