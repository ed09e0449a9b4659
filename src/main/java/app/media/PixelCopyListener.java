/*
 * Receives the outcome of a PixelCopy into bitmap. A failed copy reports failure to the activity
 * at once, while a successful one hands the bitmap and target path to a kind-2 ThumbnailTask on a
 * new thread, so that work runs off the thread delivering the callback.
 */
package app.media;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import com.melnefen.reel.PlayerActivity;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
	public final PlayerActivity activity;
	public final Bitmap bitmap;
	public final String path;

	public PixelCopyListener(PlayerActivity activity, Bitmap bitmap, String path) {
		this.activity = activity;
		this.bitmap = bitmap;
		this.path = path;
	}

	@Override
	public final void onPixelCopyFinished(int copyResult) {
		PlayerActivity playerActivity = activity;
		if (copyResult != PixelCopy.SUCCESS) {
			playerActivity.showScreenshotResult(false);
			return;
		}
		new Thread(new ThumbnailTask(playerActivity, bitmap, path, 2)).start();
	}
}
