// Stands in for a library internal that cannot be reached: Guava's private Futures.CallbackListener, merged into app.media.ThumbnailTask mode 8.
package concurrent;

import com.google.common.util.concurrent.ListenableFuture;

public class CallbackListener implements Runnable {
    public CallbackListener(ListenableFuture future, session.CustomCommandCallback callback, int kind) {
    }

    @Override
    public void run() {
    }
}
