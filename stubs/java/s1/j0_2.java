// Stands in for a library internal that cannot be reached: a media3-ui PlayerView internal callback, merged into app.media.ThumbnailTask mode 14.
package s1;

public class j0_2 {
    public void run() {
    }
}
