// Stands in for a library internal that cannot be reached: a media3-session future callback lambda, merged into app.media.ThumbnailTask mode 8.
package m5;

public class k {
    public k(String id, int kind) {
    }
}
