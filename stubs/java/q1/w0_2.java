// Stands in for a library internal that cannot be reached: Media3 ExoPlayer's package-private MediaPeriodQueue, merged into app.media.ThumbnailTask mode 5.
package q1;

public class w0_2 {
    public r1.e_2 c;
}
