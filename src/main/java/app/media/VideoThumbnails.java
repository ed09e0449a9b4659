package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public abstract class VideoThumbnails {
    public static Bitmap extractThumbnail(MediaMetadataRetriever retriever, long timeUs) {
        // Returns the sync frame nearest to timeUs microseconds, scaled to fit within 320x180.
        return retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, 320, 180);
    }
}
