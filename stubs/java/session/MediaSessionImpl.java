// Stands in for a library internal that cannot be reached: media3-session's package-private MediaSessionImpl, merged into app.media.ThumbnailTask modes 9 and 10.
package session;

import android.view.KeyEvent;

public class MediaSessionImpl {
    public SequencedFutureManager sequencedFutureManager;
    public MediaSessionLegacyStub sessionLegacyStub;

    /**
     * Always throws here, unlike Media3, which reports released state.
     */
    public boolean isReleased() {
        throw new UnsupportedOperationException();
    }

    public boolean isMediaNotificationController(ControllerInfo controllerInfo) {
        throw new UnsupportedOperationException();
    }

    public void applyMediaButtonKeyEvent(KeyEvent keyEvent, boolean doubleTap, boolean fromMediaButton) {
    }
}
