// Stands in for a library internal that cannot be reached: Media3's package-private MediaSessionImpl.
package session;

import android.os.Bundle;
import android.os.Handler;

import androidx.media3.session.MediaSession;
import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionResult;

import com.google.common.util.concurrent.ListenableFuture;

public final class SessionImpl {
    public Handler handler;
    public MediaSession session;
    public MediaSession.Callback callback;

    /** Hands a custom command and its arguments to the session's callback. */
    public ListenableFuture<SessionResult> executeFor(MediaSession.ControllerInfo controller, SessionCommand command, Bundle args) {
        return callback.onCustomCommand(session, controller, command, args);
    }
}
