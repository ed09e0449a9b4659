// Stands in for a library internal that cannot be reached: synthetic Media3 session lambdas.
package session;

import android.os.ResultReceiver;

import androidx.media3.session.MediaSession;

import com.google.common.util.concurrent.ListenableFuture;

public final class DeferredCall implements Runnable {
    public DeferredCall(SessionImpl sessionImpl, MediaSession.ControllerInfo controller, Object task) {
    }

    public DeferredCall(ListenableFuture future, ResultReceiver receiver, int kind) {
    }

    @Override
    public void run() {
    }
}
