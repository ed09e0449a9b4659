/*
 * Reads the video frame at positionMs from uri and saves it as a bitmap under name. The outcome is
 * posted with runOnUiThread: PlayerRunnable gets the save result when a frame was read, and
 * ActivityTask is used otherwise.
 */
package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.melnefen.reel.PlayerActivity;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import media.events.ActivityTask;

public final class ThumbnailExtractTask implements Runnable {
    public final PlayerActivity activity;
    public final Uri uri;
    public final long positionMs;
    public final String name;

    public ThumbnailExtractTask(Uri uri, PlayerActivity playerActivity, String name, long positionMs) {
        this.activity = playerActivity;
        this.uri = uri;
        this.positionMs = positionMs;
        this.name = name;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long positionMs = this.positionMs;
        Uri uri = this.uri;
        PlayerActivity playerActivity = this.activity;
        Bitmap bitmap = null;
        Object frame = null;
        // Frames are only read from local sources, not from http(s) streams.
        if (uri != null && !Intrinsics.areEqual(uri.getScheme(), "http") && !Intrinsics.areEqual(uri.getScheme(), "https")) {
            Object frameAtTime;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(playerActivity, uri);
                    // The position is in milliseconds but getFrameAtTime takes microseconds, so
                    // 2500 ms becomes 2500000. OPTION_CLOSEST asks for the frame nearest that
                    // time, not just a key frame.
                    frameAtTime = retriever.getFrameAtTime(positionMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
                } finally {
                    // Release runs in finally, so the retriever is freed even when setDataSource
                    // or frame extraction throws.
                    retriever.release();
                }
            } catch (Throwable error) {
                // Any error, including one from release, becomes a failure value and leaves frame
                // null.
                frameAtTime = ResultKt.createFailure(error);
            }
            if (!(frameAtTime instanceof Result.Failure)) {
                frame = frameAtTime;
            }
            bitmap = (Bitmap) frame;
            frame = bitmap;
        }
        String name = this.name;
        // A null frame from getFrameAtTime also takes the failure branch.
        if (frame != null) {
            boolean saved = playerActivity.saveBitmap(bitmap, name);
            playerActivity.runOnUiThread(new PlayerRunnable(playerActivity, saved, 0));
        } else {
            playerActivity.runOnUiThread(new ActivityTask(playerActivity, name, 12));
        }
    }
}
