// Stands in for a library internal that cannot be reached: Media3 ExoPlayer's package-private MediaPeriodQueue, merged into app.media.ThumbnailTask mode 5.
package exoplayer;

public class MediaPeriodQueue {
    public analytics.DefaultAnalyticsCollector analyticsCollector;
}
