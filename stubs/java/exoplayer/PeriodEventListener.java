// Stands in for a library internal that cannot be reached: a Media3 event listener merged into app.media.ThumbnailTask modes 12 and 13.
package exoplayer;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

public interface PeriodEventListener {
    void onMediaLoadData(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception exception);
}
