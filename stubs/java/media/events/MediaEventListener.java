// Stands in for a library internal that cannot be reached: the MediaSourceEventListener shape merged into media.events.
package media.events;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.io.IOException;

/**
 * All six callbacks are abstract here, unlike Media3's MediaSourceEventListener, whose methods
 * have empty default bodies.
 */
public interface MediaEventListener {
    void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData);

    void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, PlaylistEntry mediaLoadData);

    void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData);

    void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData, int bytesLoaded);

    void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData, IOException error, boolean wasCanceled);

    void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, PlaylistEntry mediaLoadData);
}
