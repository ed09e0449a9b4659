/*
 * Callable that produces a Bitmap, where mode chooses the source and how first and second are
 * cast. Mode 0 uses MediaMetadata: embedded artwork bytes first, then the artwork Uri, then
 * CalendarItemUtils.drawReelIcon with title and subtitle text. Mode 1 loads a Uri thumbnail and
 * falls back to an icon with no text. Mode 2 decodes a byte array, and any higher mode reads a Uri
 * fully through a DataSource before decoding. Modes 2 and up use a DataSourceBitmapLoader's size
 * limit and sharing flag.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.media3.common.MediaMetadata;
import androidx.media3.datasource.BitmapUtil;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import calendar.style.CalendarItemUtils;

import datasource.DataSourceBitmapLoader;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Callable;

public final class ThumbnailLoader implements Callable {
    public final int mode;
    public final Object first;
    public final Object second;

    /**
     * Shortcut for mode 1, which loads uri through provider.
     */
    public ThumbnailLoader(ThumbnailProvider provider, Uri uri) {
        this.mode = 1;
        this.first = provider;
        this.second = uri;
    }

    /**
     * second is passed before first.
     */
    public ThumbnailLoader(Object second, Object first, int mode) {
        this.mode = mode;
        this.second = second;
        this.first = first;
    }

    @Override
    public final Object call() throws IOException {
        switch (this.mode) {
            case 0:
                MediaMetadata metadata = (MediaMetadata) this.second;
                ThumbnailProvider thumbnailProvider = (ThumbnailProvider) this.first;
                byte[] artworkData = metadata.artworkData;
                if (artworkData != null) {
                    // Bytes that BitmapFactory cannot decode fall through to the artwork Uri
                    // instead of failing.
                    Bitmap decoded = BitmapFactory.decodeByteArray(artworkData, 0, artworkData.length);
                    if (decoded != null) {
                        return decoded;
                    }
                }
                Uri uri = metadata.artworkUri;
                Bitmap thumbnail = uri != null ? thumbnailProvider.loadThumbnail(uri) : null;
                if (thumbnail != null) {
                    return thumbnail;
                }
                CharSequence title = metadata.title;
                String titleText = title != null ? title.toString() : null;
                CharSequence subtitle = metadata.albumTitle;
                // When albumTitle is null, artist supplies the subtitle text.
                if (subtitle == null) {
                    subtitle = metadata.artist;
                }
                // Title and subtitle text may each be null and are passed through as they are.
                return CalendarItemUtils.drawReelIcon(titleText, subtitle != null ? subtitle.toString() : null, true);
            case 1:
                Bitmap uriThumbnail = ((ThumbnailProvider) this.first).loadThumbnail((Uri) this.second);
                return uriThumbnail == null ? CalendarItemUtils.drawReelIcon(null, null, true) : uriThumbnail;
            case 2:
                DataSourceBitmapLoader bitmapLoader = (DataSourceBitmapLoader) this.second;
                byte[] data = (byte[]) this.first;
                boolean makeShared = bitmapLoader.makeShared;
                Bitmap bitmap = BitmapUtil.decode(data, data.length, null, bitmapLoader.maximumOutputDimension);
                // asShared needs API 31; on older devices the plain bitmap is returned even when
                // makeShared is set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && makeShared) {
                    bitmap = bitmap.asShared();
                }
                return bitmap;
            default:
                DataSourceBitmapLoader uriBitmapLoader = (DataSourceBitmapLoader) this.second;
                Uri sourceUri = (Uri) this.first;
                DataSource dataSource = uriBitmapLoader.dataSourceFactory.createDataSource();
                int maxSize = uriBitmapLoader.maximumOutputDimension;
                boolean uriMakeShared = uriBitmapLoader.makeShared;
                DataSource reader;
                Bitmap result;
                try {
                    DataSpec dataSpec = new DataSpec(sourceUri);
                    reader = dataSource;
                    reader.open(dataSpec);
                    // Starts at 1024 bytes; a 3000-byte source grows it to 2048 and then 4096, and
                    // the final copy trims it to 3000.
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    int total = 0;
                    // Read the whole source, doubling the buffer whenever it is full.
                    while (read != -1) {
                        int length = buffer.length;
                        if (total == length) {
                            buffer = Arrays.copyOf(buffer, length * 2);
                        }
                        // read returns -1 at end of input, which ends the loop without changing
                        // total.
                        read = reader.read(buffer, total, buffer.length - total);
                        if (read != -1) {
                            total += read;
                        }
                    }
                    byte[] bytes = Arrays.copyOf(buffer, total);
                    Bitmap decodedBitmap = BitmapUtil.decode(bytes, bytes.length, null, maxSize);
                    result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && uriMakeShared ? decodedBitmap.asShared() : decodedBitmap;
                } catch (Throwable error) {
                    // On any failure the source is closed before the error is rethrown, so it is
                    // not left open.
                    dataSource.close();
                    throw error;
                }
                // This close runs only on success; the catch block closes the source on failure.
                reader.close();
                return result;
        }
    }
}
