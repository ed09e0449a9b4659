// Stands in for a library internal that cannot be reached: a Media3 event listener merged into app.media.ThumbnailTask modes 12 and 13.
package t1;

import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;

public interface m_2 {
    void S(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData);

    void a(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception exception);
}
