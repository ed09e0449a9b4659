// Stands in for a library internal that cannot be reached: a media3-session deferred call lambda, merged into app.media.ThumbnailTask mode 4.
package r3;

public class z1 {
    public void run() {
    }
}
