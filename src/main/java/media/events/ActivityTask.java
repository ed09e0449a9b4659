package media.events;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.SurfaceView;
import android.view.View;

import androidx.media3.common.VideoSize;

import app.media.PixelCopyListener;

import com.melnefen.reel.PlayerActivity;

/**
 * Screenshot fallback, run on the UI thread when the retriever gave no frame (a stream, or a
 * failed grab): it copies what the player's video surface shows and saves that under name through
 * PixelCopyListener. Without a usable surface the screenshot is reported as not saved. kind is
 * the task id the caller passes (12).
 */
public final class ActivityTask implements Runnable {
    public final PlayerActivity activity;
    public final String name;
    public final int kind;

    public ActivityTask(PlayerActivity activity, String name, int kind) {
        this.activity = activity;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        View surface = playerActivity.pv != null ? playerActivity.pv.getVideoSurfaceView() : null;
        if (!(surface instanceof SurfaceView) || surface.getWidth() <= 0 || surface.getHeight() <= 0) {
            playerActivity.showScreenshotResult(false);
            return;
        }
        // The copy is taken at the video's own size when it is known, else at the view's size.
        int width = surface.getWidth();
        int height = surface.getHeight();
        if (playerActivity.player != null) {
            VideoSize videoSize = playerActivity.player.getVideoSize();
            if (videoSize.width > 0 && videoSize.height > 0) {
                width = videoSize.width;
                height = videoSize.height;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            PixelCopy.request((SurfaceView) surface, bitmap, new PixelCopyListener(playerActivity, bitmap, name), new Handler(Looper.getMainLooper()));
        } catch (IllegalArgumentException e) {
            // The surface is not valid (released or not yet created).
            playerActivity.showScreenshotResult(false);
        }
    }
}
