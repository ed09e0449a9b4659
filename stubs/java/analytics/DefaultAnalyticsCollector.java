// Stands in for a library internal that cannot be reached: Media3 DefaultAnalyticsCollector with its private queue tracker and player fields, merged into app.media.ThumbnailTask modes 5 to 7.
package analytics;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

public class DefaultAnalyticsCollector {
    public MediaPeriodQueueTracker mediaPeriodQueueTracker;
    public Player player;

    /**
     * Empty here, unlike Media3, which reports the error to analytics listeners.
     */
    public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception exception) {
    }

    public void onMediaLoadData(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }
}
