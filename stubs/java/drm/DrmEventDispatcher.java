// Stands in for a library internal that cannot be reached: the DRM event dispatcher merged into media.events.
package drm;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.util.concurrent.CopyOnWriteArrayList;

import keys.KeyData;

public final class DrmEventDispatcher {
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    public DrmEventDispatcher(CopyOnWriteArrayList listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    /**
     * Does nothing; Media3's DrmSessionEventListener.EventDispatcher calls each registered
     * listener.
     */
    public void drmSessionAcquired() {
    }

    public void drmKeysLoaded() {
    }

    public void drmSessionManagerError(Exception error) {
    }

    public void drmKeysRestored(KeyData keyData) {
    }

    public void drmSessionStateChanged(int state) {
    }
}
