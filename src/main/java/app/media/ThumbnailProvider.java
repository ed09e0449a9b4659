/*
 * Media3 BitmapLoader for the playback service that submits every decode and load request to its
 * own single-thread executor and returns a ListenableFuture. Requests therefore run one at a time
 * in submission order. Uri thumbnails come from the content resolver, only for content Uris on
 * Android Q and later. When nothing is found, the loader callables supply their own fallback
 * bitmap.
 */
package app.media;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Size;

import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.BitmapLoader;
import androidx.media3.common.util.Util;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListeningExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import com.melnefen.reel.PlaybackService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ThumbnailProvider implements BitmapLoader {
    /**
     * It has one worker thread, so a slow load delays every later request.
     */
    public final ListeningExecutorService executor;
    public final PlaybackService service;

    public ThumbnailProvider(PlaybackService playbackService) {
        this.service = playbackService;
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        this.executor = MoreExecutors.listeningDecorator(singleThreadExecutor);
    }

    /**
     * Returns null unless the Uri uses the content scheme on API 29 or later, and also when
     * loadThumbnail throws; the requested size is 640 by 640.
     */
    public final Bitmap loadThumbnail(Uri uri) {
        Object result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && Intrinsics.areEqual(uri.getScheme(), "content")) {
            try {
                result = this.service.getContentResolver().loadThumbnail(uri, new Size(640, 640), null);
            } catch (Throwable error) {
                result = ResultKt.createFailure(error);
            }
            // A captured failure means no thumbnail.
            if (result instanceof Result.Failure) {
                result = null;
            }
        }
        return (Bitmap) result;
    }

    /**
     * decodeBitmap goes through BitmapFactory, so the types it can decode are the supported ones.
     */
    @Override
    public final boolean supportsMimeType(String mimeType) {
        return Util.isBitmapFactorySupportedMimeType(mimeType);
    }

    @Override
    public final ListenableFuture<Bitmap> decodeBitmap(byte[] data) {
        // Bytes that cannot be decoded give the drawReelIcon fallback instead of a failed future.
        return this.executor.submit(new ByteArrayThumbnailLoader(data));
    }

    @Override
    public final ListenableFuture<Bitmap> loadBitmapFromMetadata(MediaMetadata metadata) {
        // Tries artwork bytes, then the artwork Uri, then a titled icon, all on the executor.
        return this.executor.submit(new ThumbnailLoader(metadata, this, 0));
    }

    @Override
    public final ListenableFuture<Bitmap> loadBitmap(Uri uri) {
        return this.executor.submit(new ThumbnailLoader(this, uri));
    }
}
