// Stands in for a library internal that cannot be reached: a media3-session legacy-stub task lambda, merged into app.media.ThumbnailTask mode 9.
package r3;

public class f2_2 {
    public f2_2(q2_2 stub, int kind) {
    }
}
