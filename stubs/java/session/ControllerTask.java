// Stands in for a library internal that cannot be reached: Media3 MediaSessionLegacyStub's private ControllerTask.
package session;

import androidx.media3.session.MediaSession;

public interface ControllerTask {
    void dispatchResult(MediaSession.ControllerInfo result);
}
