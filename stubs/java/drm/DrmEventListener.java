// Stands in for a library internal that cannot be reached: the DRM listener shape merged into media.events.
package drm;

import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import keys.KeyData;

public interface DrmEventListener {
    void onDrmSessionAcquired(int windowIndex, MediaPeriodId mediaPeriodId);

    void onDrmKeysLoaded(int windowIndex, MediaPeriodId mediaPeriodId);

    void onDrmSessionManagerError(int windowIndex, MediaPeriodId mediaPeriodId, Exception error);

    void onDrmKeysRestored(int windowIndex, MediaPeriodId mediaPeriodId, KeyData keyData);

    void onDrmSessionStateChanged(int windowIndex, MediaPeriodId mediaPeriodId, int state);
}
