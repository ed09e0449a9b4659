// Stands in for a library internal that cannot be reached: a Media3 event dispatcher (window index and media period id) merged into app.media.ThumbnailTask modes 12 and 13.
package exoplayer;

import androidx.media3.exoplayer.source.MediaSource;

public class PeriodEventDispatcher {
    public int windowIndex;
    public MediaSource.MediaPeriodId mediaPeriodId;
}
