// Stands in for a library internal that cannot be reached: Media3 DefaultAnalyticsCollector with its private queue tracker and player fields, merged into app.media.ThumbnailTask modes 5 to 7.
package r1;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

public class e_2 {
    public o.t_2 n;
    public Player q;

    public void a(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception exception) {
    }

    public void S(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }
}
