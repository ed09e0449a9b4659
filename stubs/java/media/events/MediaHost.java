// Stands in for a library internal that cannot be reached: Media3 CompositeMediaSource's protected mapping methods and private dispatchers.
package media.events;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import drm.DrmEventDispatcher;

public class MediaHost {
    public EventDispatcher eventDispatcher;
    public DrmEventDispatcher drmEventDispatcher;

    public MediaPeriodId mapMediaPeriodId(Object key, MediaPeriodId mediaPeriodId) {
        return mediaPeriodId;
    }

    public int mapWindowIndex(int windowIndex, Object key) {
        return windowIndex;
    }

    public long mapTime(long time, Object key) {
        return time;
    }
}
