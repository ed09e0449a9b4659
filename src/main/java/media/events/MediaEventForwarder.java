/*
 * Relays media-load and DRM events raised with a child's window index and period id to listeners
 * in the host's coordinates. shouldDispatch asks the host to map both values using this
 * forwarder's key. It drops events whose period has no mapping, and it swaps in fresh dispatchers
 * when the mapped target changes. Load events also have their start and end times passed through
 * the host before dispatch. Every callback calls shouldDispatch first, because that call updates
 * the dispatcher fields the callback then reads.
 */
package media.events;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import drm.DrmEventDispatcher;
import drm.DrmEventListener;
import keys.KeyData;

public final class MediaEventForwarder implements MediaEventListener, DrmEventListener {

    /**
     * Passed to every host mapping call to identify which child source the events came from.
     */
    public final Object              key;
    /**
     * Starts at window 0 with no period and is replaced by shouldDispatch whenever an event maps
     * to a different window or period.
     */
    public       EventDispatcher     eventDispatcher;
    public       DrmEventDispatcher  drmEventDispatcher;
    public final MediaHost host;

    public MediaEventForwarder(
        MediaHost host, Object key) {
        this.host = host;

        // Both dispatchers share the host dispatchers' listener lists, so listeners added to the
        // host still receive events relayed here.
        eventDispatcher    = new EventDispatcher((CopyOnWriteArrayList) host.eventDispatcher.listeners, 0, null);
        drmEventDispatcher = new DrmEventDispatcher(host.drmEventDispatcher.listeners, 0, null);
        this.key           = key;
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            eventDispatcher.dispatch(new LoadEvent(eventDispatcher, loadEventInfo, adjustLoadEventTimes(mediaLoadData, mediaPeriodId), 0));
        }
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaPeriodId mediaPeriodId, PlaylistEntry mediaLoadData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            eventDispatcher.dispatch(new MediaDataEvent(eventDispatcher, adjustLoadEventTimes(mediaLoadData, mediaPeriodId), 1));
        }
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            eventDispatcher.dispatch(new LoadEvent(eventDispatcher, loadEventInfo, adjustLoadEventTimes(mediaLoadData, mediaPeriodId), 1));
        }
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData, int bytesLoaded) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            eventDispatcher.dispatch(new LoadCanceledEvent(eventDispatcher, loadEventInfo, adjustLoadEventTimes(mediaLoadData, mediaPeriodId), bytesLoaded));
        }
    }

    @Override
    public void onLoadError(int windowIndex, MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, PlaylistEntry mediaLoadData, IOException error, boolean wasCanceled) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            eventDispatcher.dispatch(new LoadErrorEvent(eventDispatcher, loadEventInfo, adjustLoadEventTimes(mediaLoadData, mediaPeriodId), error, wasCanceled));
        }
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaPeriodId mediaPeriodId, PlaylistEntry mediaLoadData) {
        // Unlike the other load callbacks, this passes the dispatcher's mapped period id to
        // EventCallbackAdapter.
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            EventDispatcher dispatcher = eventDispatcher;
            PlaylistEntry adjustedData = adjustLoadEventTimes(mediaLoadData, mediaPeriodId);
            MediaPeriodId dispatcherPeriodId = (MediaPeriodId) dispatcher.mediaPeriodId;
            // An upstream-discard event without a period leaves the dispatcher's period null, so
            // requireNonNull throws a NullPointerException instead of dispatching.
            Objects.requireNonNull(dispatcherPeriodId);
            dispatcher.dispatch(new EventCallbackAdapter(dispatcher, dispatcherPeriodId, adjustedData, 0));
        }
    }

    @Override
    public void onDrmSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.drmSessionAcquired();
        }
    }

    @Override
    public void onDrmKeysLoaded(int windowIndex, MediaPeriodId mediaPeriodId) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.drmKeysLoaded();
        }
    }

    @Override
    public void onDrmSessionManagerError(
        int windowIndex, MediaPeriodId mediaPeriodId, Exception error) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.drmSessionManagerError(error);
        }
    }

    @Override
    public void onDrmKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId, KeyData keyData) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.drmKeysRestored(keyData);
        }
    }

    @Override
    public void onDrmSessionStateChanged(
        int windowIndex, MediaPeriodId mediaPeriodId, int state) {
        if (shouldDispatch(windowIndex, mediaPeriodId)) {
            drmEventDispatcher.drmSessionStateChanged(state);
        }
    }

    /**
     * Returns false only when a non-null period has no mapping. A null period means a window-level
     * event, so the target period stays null and the window index is still mapped.
     */
    public final boolean shouldDispatch(int windowIndex, MediaPeriodId mediaPeriod) {
        MediaPeriodId       targetMediaPeriodId = null;
        Object key                              = this.key;
        MediaHost host                    = this.host;
        if (mediaPeriod != null) {
            targetMediaPeriodId = host.mapMediaPeriodId(
                key,
                mediaPeriod
            );
            if (targetMediaPeriodId == null) {
                return false;
            }
        }
        int targetWindowIndex = host.mapWindowIndex(
            windowIndex,
            key
        );
        // Dispatchers are cached, so consecutive events for the same mapped window and period
        // reuse them; a change to either value creates a new one.
        if (eventDispatcher.windowIndex  != targetWindowIndex ||
            !Objects.equals(eventDispatcher.mediaPeriodId,
                targetMediaPeriodId
            )
        ) {
            eventDispatcher = new EventDispatcher((CopyOnWriteArrayList) host.eventDispatcher.listeners, targetWindowIndex, targetMediaPeriodId);
        }
        if (drmEventDispatcher.windowIndex  != targetWindowIndex ||
            !Objects.equals(drmEventDispatcher.mediaPeriodId, targetMediaPeriodId)
        ) {
            drmEventDispatcher = new DrmEventDispatcher(host.drmEventDispatcher.listeners, targetWindowIndex, targetMediaPeriodId);
        }
        return true;
    }

    /**
     * Returns the original entry when neither mapped time differs, which avoids an allocation. If
     * mapTime turns a start of 500 into 1500 and leaves the end unchanged, a new entry copies the
     * other fields with 1500 as its start and the original end.
     */
    public final PlaylistEntry adjustLoadEventTimes(PlaylistEntry mediaLoadData, MediaPeriodId mediaPeriod) {
        long    startTimeMs   = mediaLoadData.startTimeMs;
        MediaHost host             = this.host;
        Object  key    = this.key;
        startTimeMs = host.mapTime(startTimeMs, key);
        long endTimeMs = mediaLoadData.endTimeMs;
        // The mediaPeriod argument is not used; only the key takes part in the time mapping.
        long mappedEndTimeMs = host.mapTime(endTimeMs, key);
        return (startTimeMs != mediaLoadData.startTimeMs ||
                mappedEndTimeMs != mediaLoadData.endTimeMs)
            ? new PlaylistEntry(
                mediaLoadData.dataType,
                mediaLoadData.trackType,
                mediaLoadData.trackFormat,
                mediaLoadData.selectionReason,
                mediaLoadData.selectionData,
                startTimeMs,
                mappedEndTimeMs)
            : mediaLoadData;
    }
}
