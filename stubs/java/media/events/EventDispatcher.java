// Stands in for a library internal that cannot be reached: Media3 MediaSourceEventListener.EventDispatcher's private constructor and listeners.
package media.events;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher {
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public EventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Notifies no listener here; Media3's EventDispatcher calls each listener.
     */
    public void dispatch(Object event) {
    }
}
