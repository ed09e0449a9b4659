/*
 * When a media scan completes, posts the host manager's listener to the UI thread, ignoring the
 * scanned path and Uri.
 */
package app.media;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final MediaFileManager host;

    public MediaScanListener(MediaFileManager mediaFileManager) {
        this.host = mediaFileManager;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        MediaFileManager mediaFileManager = this.host;
        mediaFileManager.context.runOnUiThread(() -> mediaFileManager.listener.invoke());
    }
}
