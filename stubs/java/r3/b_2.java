// Stands in for a library internal that cannot be reached: a media3-session internal static check on custom command ids, merged into app.media.ThumbnailTask mode 8.
package r3;

public class b_2 {
    public static boolean n(String customAction) {
        throw new UnsupportedOperationException();
    }
}
