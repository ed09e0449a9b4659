/*
 * Keeps bitmaps by string key in an LRU cache whose maxSize is measured in bitmap bytes.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class ArtworkCache extends LruCache<String, Bitmap> {
    public ArtworkCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public final int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
