// Stands in for a library internal that cannot be reached: media3-session's MediaController with its private thread check and package-private impl, merged into app.media.ThumbnailTask mode 8.
package session;

public class MediaController {
    public MediaControllerImpl impl;

    /**
     * Empty here; Media3 throws IllegalStateException off the application thread.
     */
    public void verifyApplicationThread() {
    }
}
