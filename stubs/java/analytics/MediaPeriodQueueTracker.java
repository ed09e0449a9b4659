// Stands in for a library internal that cannot be reached: Media3 DefaultAnalyticsCollector's private MediaPeriodQueueTracker, merged into app.media.ThumbnailTask mode 5.
package analytics;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;

public class MediaPeriodQueueTracker {
    public Timeline.Period period;
    public Object mediaPeriodQueue;
    public MediaSource.MediaPeriodId currentPlayerMediaPeriod;
    public MediaSource.MediaPeriodId playingMediaPeriod;
    public MediaSource.MediaPeriodId readingMediaPeriod;

    public static MediaSource.MediaPeriodId findCurrentPlayerMediaPeriodInQueue(Player player, ImmutableList queue, MediaSource.MediaPeriodId playingPeriod, Timeline.Period period) {
        // Throws here, unlike Media3, which returns the matching period id.
        throw new UnsupportedOperationException();
    }

    public void updateMediaPeriodTimelines(Timeline timeline) {
    }
}
