/*
 * Decodes the stored byte array into a Bitmap when called, and returns
 * CalendarItemUtils.drawReelIcon(null, null, true) instead when BitmapFactory cannot decode the
 * bytes.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import calendar.style.CalendarItemUtils;

import java.util.concurrent.Callable;

public final class ByteArrayThumbnailLoader implements Callable {
    public final byte[] bytes;

    public ByteArrayThumbnailLoader(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final Object call() {
        byte[] data = this.bytes;
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        return decoded == null ? CalendarItemUtils.drawReelIcon(null, null, true) : decoded;
    }
}
