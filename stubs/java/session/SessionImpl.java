// Stands in for a library internal that cannot be reached: Media3's package-private MediaSessionImpl.
package session;

import android.os.Handler;

import androidx.media3.session.MediaSession;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class SessionImpl {
    public Handler handler;

    public ListenableFuture executeFor(MediaSession.ControllerInfo controller) {
        return Futures.immediateFuture(null);
    }
}
