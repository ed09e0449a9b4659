// Stands in for a library internal that cannot be reached: a synthetic Media3 MediaSessionStub lambda.
package session;

import androidx.media3.session.MediaSession;

import java.util.List;

public final class SessionTask {
    public SessionTask(SessionImpl sessionImpl, MediaRequest request, MediaSession.ControllerInfo controller, List items, int kind) {
    }
}
