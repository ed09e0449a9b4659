package media.events;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import app.media.ScrubPreviewController;
import app.media.VideoThumbnails;

/**
 * The scrub-preview frame loop, run on the controller's single-thread executor. It takes the latest
 * scrubPosition under the controller's lock, grabs the nearest sync frame there from the controller's
 * retriever (opened again only when the uri changes) and posts it to the thumbnail view. It loops
 * while the scrub position keeps moving; once the position it just showed is still the latest, it
 * clears extracting and ends, so the next scrub starts a new loop.
 */
public final class ExtractFrameTask implements Runnable {
    public final ScrubPreviewController controller;
    public final Uri uri;

    public ExtractFrameTask(ScrubPreviewController controller, Uri uri) {
        this.controller = controller;
        this.uri = uri;
    }

    @Override
    public final void run() {
        ScrubPreviewController controller = this.controller;
        long shown = Long.MIN_VALUE;
        while (true) {
            long position;
            synchronized (controller.getLock()) {
                position = controller.getScrubPosition();
                if (position == shown) {
                    controller.setExtracting(false);
                    return;
                }
            }
            Bitmap frame;
            try {
                MediaMetadataRetriever retriever = controller.getRetriever();
                if (retriever == null || !uri.equals(controller.getPendingUri())) {
                    if (retriever != null) {
                        controller.setRetriever(null);
                        controller.setPendingUri(null);
                        retriever.release();
                    }
                    retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(controller.getActivity(), uri);
                    } catch (RuntimeException e) {
                        retriever.release();
                        throw e;
                    }
                    controller.setRetriever(retriever);
                    controller.setPendingUri(uri);
                }
                // Milliseconds to microseconds for the retriever.
                frame = VideoThumbnails.extractThumbnail(retriever, position * 1000L);
            } catch (Exception e) {
                // No frame can come from this source (a stream, or an unreadable file): stop the loop
                // so a later scrub may try again.
                synchronized (controller.getLock()) {
                    controller.setExtracting(false);
                }
                return;
            }
            if (frame != null) {
                ImageView target = controller.getThumbnailView();
                target.post(() -> target.setImageBitmap(frame));
            }
            shown = position;
        }
    }
}
