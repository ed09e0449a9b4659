// Stands in for a library internal that cannot be reached: media3-session's package-private MediaControllerImpl, merged into app.media.ThumbnailTask mode 8.
package session;

import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;

import com.google.common.util.concurrent.ListenableFuture;

public class MediaControllerImpl {
    /**
     * Always throws here, unlike Media3, which reports the connection state.
     */
    public boolean isConnected() {
        throw new UnsupportedOperationException();
    }

    public SessionCommands getAvailableSessionCommands() {
        throw new UnsupportedOperationException();
    }

    public ListenableFuture sendCustomCommand(SessionCommand command) {
        throw new UnsupportedOperationException();
    }
}
