// Stands in for a library internal that cannot be reached: Media3 DefaultAnalyticsCollector's private MediaPeriodQueueTracker, merged into app.media.ThumbnailTask mode 5.
package o;

import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.collect.ImmutableList;

public class t_2 {
    public Timeline.Period a;
    public Object b;
    public MediaSource.MediaPeriodId d;
    public MediaSource.MediaPeriodId e;
    public MediaSource.MediaPeriodId f;

    public static MediaSource.MediaPeriodId d(Player player, ImmutableList queue, MediaSource.MediaPeriodId playingPeriod, Timeline.Period period) {
        throw new UnsupportedOperationException();
    }

    public void i(Timeline timeline) {
    }
}
