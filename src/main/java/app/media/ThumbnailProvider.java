package app.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Size;

import com.melnefen.reel.PlaybackService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import f6.Intrinsics;

/**
 * Serves thumbnail requests from one background thread, so loads run one at a time in submission
 * order.
 */
public final class ThumbnailProvider implements m1.d_2 {
    public final s5.c0_2 executor;
    public final PlaybackService service;

    public ThumbnailProvider(PlaybackService playbackService) {
        this.service = playbackService;
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        this.executor = singleThreadExecutor instanceof s5.c0_2 ? (s5.c0_2) singleThreadExecutor : singleThreadExecutor instanceof ScheduledExecutorService ? new s5.g0_2((ScheduledExecutorService) singleThreadExecutor) : new s5.d0_2(singleThreadExecutor);
    }

    public final Bitmap loadThumbnail(Uri uri) {
        Object result = null;
        // Only content uris on API 29 or later are tried, at up to 640x640. Any other uri returns
        // null without touching the resolver.
        if (Build.VERSION.SDK_INT >= 29 && Intrinsics.areEqual(uri.getScheme(), "content")) {
            try {
                result = a0.a_2.c(this.service.getContentResolver(), uri, new Size(640, 640));
            } catch (Throwable error) {
                result = v5.q_2.c(error);
            }
            // A captured failure means no thumbnail.
            if (result instanceof u5.c_2) {
                result = null;
            }
        }
        return (Bitmap) result;
    }

    @Override
    public final s5.b0_2 g(byte[] data) {
        // Decoding runs on the executor thread, and the caller gets a future rather than the
        // bitmap.
        s5.b0_2 future = ((s5.d0_2) this.executor).a(new ByteArrayThumbnailLoader(data));
        return future;
    }

    @Override
    public final s5.b0_2 j(j1.m0_2 metadata) {
        s5.b0_2 future = ((s5.d0_2) this.executor).a(new ThumbnailLoader(metadata, this, 0));
        return future;
    }

    @Override
    public final s5.b0_2 n(Uri uri) {
        s5.b0_2 future = ((s5.d0_2) this.executor).a(new ThumbnailLoader(this, uri));
        return future;
    }
}
