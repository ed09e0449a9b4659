// Stands in for a library internal that cannot be reached: a media3-session internal static helper, merged into app.media.ThumbnailTask mode 10.
package r3;

public class q3 {
    public static void l(v3_2 sequencedFutureManager, v1_2 callback) {
    }
}
