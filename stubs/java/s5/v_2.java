// Stands in for a library internal that cannot be reached: Guava's private Futures.CallbackListener, merged into app.media.ThumbnailTask mode 8.
package s5;

import com.google.common.util.concurrent.ListenableFuture;

public class v_2 implements Runnable {
    public v_2(ListenableFuture future, m5.k callback, int kind) {
    }

    @Override
    public void run() {
    }
}
