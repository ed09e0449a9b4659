/*
 * Reads the device's videos and music tracks through the content resolver in two queries run one
 * after the other, turning each row into a Video or Song with fixed fallbacks for null columns.
 * Columns are read by position, so each projection's order must match the index used in every getX
 * call. On Android Q and later extra columns are requested, while older versions derive the
 * relative path and, for songs, the bucket name and id from the file path. A failure in one query
 * keeps the rows read so far and does not stop the other query.
 */
package app.media;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.melnefen.reel.MainActivity;

import util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

/** Loads all videos and music tracks from the MediaStore. */
public final class MediaLoader {
    /**
     * Used only as the Context whose content resolver runs both queries.
     */
    public final MainActivity activity;

    public MediaLoader(MainActivity context) {
        activity = context;
    }

    /** Runs the queries on the calling thread; returns (videos, songs). */
    public final Pair<List<Video>, List<Song>> load() {
        Context context = activity;
        ArrayList videos = new ArrayList();
        int sdk = Build.VERSION.SDK_INT;
        Uri contentUri;
        // Item URIs are later built by appending ids to this same base URI, so they always point
        // into the collection that was queried.
        if (sdk >= Build.VERSION_CODES.Q) {
            contentUri = MediaStore.Video.Media.getContentUri("external");
            Intrinsics.checkNotNullExpressionValue(contentUri, "getContentUri(...)");
        } else {
            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            Intrinsics.checkNotNullExpressionValue(contentUri, "EXTERNAL_CONTENT_URI");
        }
        // Indices 0 to 9 here match the reads below, and relative_path becomes index 10 only on Q
        // and later.
        String[] videoColumns = new String[]{"_id", "_display_name", "duration", "_size", "date_added", "bucket_display_name", "bucket_id", "width", "height", "_data"};
        ArrayList projection = new ArrayList(Arrays.asList(videoColumns));
        if (sdk >= Build.VERSION_CODES.Q) {
            projection.add("relative_path");
        }
        // Read failures are swallowed; the cursor is always closed.
        try {
            // A null selection and sort order request every video row in the provider's default
            // order, and a null cursor leaves the list empty.
            Cursor cursor = context.getContentResolver().query(contentUri, (String[]) projection.toArray(new String[0]), null, null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        String dataPath = cursor.getString(9);
                        String relativePath;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            relativePath = cursor.getString(10);
                            if (relativePath == null) {
                                relativePath = "";
                            }
                        } else {
                            // Before Q there is no relative_path column, so it is derived from the
                            // _data path, which may be null.
                            relativePath = MediaUtils.relativePathOf(dataPath);
                        }
                        // Appends the row id to the base URI, so id 42 yields the base URI
                        // followed by "/42".
                        Uri videoUri = ContentUris.withAppendedId(contentUri, id);
                        Intrinsics.checkNotNullExpressionValue(videoUri, "withAppendedId(...)");
                        String name = cursor.getString(1);
                        // Null text columns get fixed defaults, so Video never receives a
                        // null name, bucket name or bucket id. dataPath may still be null.
                        if (name == null) {
                            name = "Video";
                        }
                        long duration = cursor.getLong(2);
                        long size = cursor.getLong(3);
                        long dateAdded = cursor.getLong(4);
                        String bucketName = cursor.getString(5);
                        if (bucketName == null) {
                            bucketName = "Internal storage";
                        }
                        String bucketId = cursor.getString(6);
                        if (bucketId == null) {
                            bucketId = "0";
                        }
                        videos.add(new Video(id, videoUri, name, duration, size, dateAdded, bucketName, bucketId, cursor.getInt(7), cursor.getInt(8), relativePath, dataPath));
                    }
                } catch (Throwable error) {
                    // Closes the cursor while keeping the original error, then rethrows it to the
                    // outer catch.
                    CloseableKt.closeFinally(cursor, error);
                    throw error;
                }
                cursor.close();
            }
        } catch (Throwable failure) {
            // The failure is wrapped and dropped, and videos keeps every row added before the
            // error.
            ResultKt.createFailure(failure);
        }
        ArrayList songs = new ArrayList();
        int audioSdk = Build.VERSION.SDK_INT;
        Uri audioUri = audioSdk >= Build.VERSION_CODES.Q ? MediaStore.Audio.Media.getContentUri("external") : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Indices 0 to 7 are the common columns, and on Q the bucket name, bucket id and relative
        // path take indices 8, 9 and 10.
        ArrayList audioProjection = new ArrayList(Arrays.asList(new String[]{"_id", "title", "artist", "album", "duration", "_size", "date_added", "_data"}));
        if (audioSdk >= Build.VERSION_CODES.Q) {
            audioProjection.addAll(ArraysKt.asList(new String[]{"bucket_display_name", "bucket_id", "relative_path"}));
        }
        try {
            // The is_music condition leaves out audio rows not flagged as music.
            Cursor cursor = context.getContentResolver().query(audioUri, (String[]) audioProjection.toArray(new String[0]), "is_music != 0", null, null);
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        String artist = cursor.getString(2);
                        if (artist != null) {
                            // The provider's "<unknown>" artist placeholder is turned into an
                            // empty string, the same as a null artist.
                            if (artist.equals("<unknown>")) {
                                artist = null;
                            }
                            if (artist == null) {
                                artist = "";
                            }
                        } else {
                            artist = "";
                        }
                        String dataPath = cursor.getString(7);
                        // The parent directory of _data is the fallback source for the bucket name
                        // and id when the provider gives none or the version is older than Q.
                        File parentFile = dataPath != null ? new File(dataPath).getParentFile() : null;
                        int rowSdk = Build.VERSION.SDK_INT;
                        String bucketName = rowSdk >= Build.VERSION_CODES.Q ? cursor.getString(8) : null;
                        if (bucketName == null) {
                            // For a path of /storage/emulated/0/Music/a.mp3 the bucket name
                            // becomes "Music". The "Music" default is used only when there is no
                            // parent directory.
                            bucketName = parentFile != null ? parentFile.getName() : null;
                            if (bucketName == null) {
                                bucketName = "Music";
                            }
                        }
                        String bucketId = rowSdk >= Build.VERSION_CODES.Q ? cursor.getString(9) : null;
                        if (bucketId == null) {
                            // The id is the decimal hashCode of the parent path string and can be
                            // negative, and "music" is used when no path exists.
                            bucketId = parentFile != null ? String.valueOf(parentFile.getPath().hashCode()) : null;
                            if (bucketId == null) {
                                bucketId = "music";
                            }
                        }
                        // On Q a null column still falls back to deriving the path from dataPath.
                        String relativePath = rowSdk >= Build.VERSION_CODES.Q ? cursor.getString(10) : null;
                        if (relativePath == null) {
                            relativePath = MediaUtils.relativePathOf(dataPath);
                        }
                        Uri songUri = ContentUris.withAppendedId(audioUri, id);
                        Intrinsics.checkNotNullExpressionValue(songUri, "withAppendedId(...)");
                        String title = cursor.getString(1);
                        if (title == null) {
                            title = "Track";
                        }
                        String album = cursor.getString(3);
                        if (album == null) {
                            album = "";
                        }
                        // Duration, size and date added are read by position at indices 4, 5 and
                        // 6.
                        songs.add(new Song(id, songUri, title, artist, album, cursor.getLong(4), cursor.getLong(5), cursor.getLong(6), dataPath, bucketName, bucketId, relativePath));
                    }
                } catch (Throwable error) {
                    CloseableKt.closeFinally(cursor, error);
                    throw error;
                }
                cursor.close();
            }
        } catch (Throwable failure) {
            ResultKt.createFailure(failure);
        }
        // Either list may be empty if its query returned no cursor or failed before the first row.
        return new Pair(videos, songs);
    }
}
