package app.media;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public abstract class VideoThumbnails {
    public static Bitmap extractThumbnail(MediaMetadataRetriever mediaMetadataRetriever, long j) {
        // Returns the sync frame nearest to j microseconds, scaled to fit within 320x180.
        return mediaMetadataRetriever.getScaledFrameAtTime(j, 2, 320, 180);
    }
}
