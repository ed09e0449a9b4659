/*
 * Deferred media-file operation run by invoke, where kind selects the action and how argument,
 * list and extra are cast. Kind 0 sets a new relative path on each listed entry, kind 1 renames
 * one entry, kind 2 deletes a batch of videos and songs through the file manager, and any other
 * kind moves files to a target. Every branch returns Unit, so no status comes back to the caller.
 */
package app.media;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.melnefen.reel.MainActivity;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public final class MediaFileTask implements Function0 {
    /**
     * The other three fields change type with kind, so a task built with mismatched arguments
     * throws ClassCastException in invoke.
     */
    public final int kind;
    public final Object argument;
    public final Serializable extra;
    public final Object list;

    public MediaFileTask(Object argument, Object list, Serializable extra, int kind) {
        this.kind = kind;
        this.argument = argument;
        this.list = list;
        this.extra = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Each element is a Pair whose first value is the content Uri, the shape
                // Folder.toUiItems produces; the second value is not read.
                Iterator entries = ((ArrayList) this.list).iterator();
                while (entries.hasNext()) {
                    Uri uri = (Uri) ((Pair) entries.next()).getFirst();
                    String relativePath = (String) this.extra;
                    ContentResolver contentResolver = ((MediaFileManager) this.argument).context.getContentResolver();
                    ContentValues contentValues = new ContentValues();
                    // Only the relative_path column is written, once per Uri, and the row count
                    // returned by update is not used.
                    contentValues.put("relative_path", relativePath);
                    contentResolver.update(uri, contentValues, null, null);
                }
                break;
            case 1:
                MediaFileManager mediaFileManager = (MediaFileManager) this.argument;
                Uri itemUri = (Uri) this.list;
                String displayName = (String) this.extra;
                ContentResolver resolver = mediaFileManager.context.getContentResolver();
                ContentValues values = new ContentValues();
                // Renaming writes only the _display_name column of the single Uri.
                values.put("_display_name", displayName);
                resolver.update(itemUri, values, null, null);
                break;
            case 2:
                MainActivity mainActivity = (MainActivity) this.argument;
                ArrayList videos = (ArrayList) this.list;
                ArrayList songs = (ArrayList) this.extra;
                MediaFileManager fileManager = mainActivity.getMediaFileManager();
                // Uris and paths are gathered in the same order, videos then songs, so index i
                // refers to the same item in both lists; with 2 videos and 1 song, position 2 in
                // each is the song.
                ArrayList videoUris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(videos, 10));
                Iterator videoIt = videos.iterator();
                while (videoIt.hasNext()) {
                    videoUris.add(((Video) videoIt.next()).uri);
                }
                ArrayList songUris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(songs, 10));
                Iterator songIt = songs.iterator();
                while (songIt.hasNext()) {
                    songUris.add(((Song) songIt.next()).uri);
                }
                ArrayList uris = (ArrayList) CollectionsKt.plus(videoUris, songUris);
                ArrayList videoPaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(videos, 10));
                Iterator videoPathIt = videos.iterator();
                while (videoPathIt.hasNext()) {
                    videoPaths.add(((Video) videoPathIt.next()).path);
                }
                ArrayList songPaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(songs, 10));
                Iterator songPathIt = songs.iterator();
                while (songPathIt.hasNext()) {
                    songPaths.add(((Song) songPathIt.next()).path);
                }
                fileManager.deleteMedia(uris, (ArrayList) CollectionsKt.plus(videoPaths, songPaths));
                break;
            default:
                // Any other kind hands the move to the file manager, with target first.
                MainActivity activity = (MainActivity) this.argument;
                ArrayList files = (ArrayList) this.list;
                String target = (String) this.extra;
                activity.getMediaFileManager().moveFilesTo(target, files);
                break;
        }
        return Unit.INSTANCE;
    }

    /**
     * Shortcut fixed to kind 0: list holds the (uri, path) pairs and relativePath becomes the new
     * relative_path for each.
     */
    public MediaFileTask(ArrayList list, MediaFileManager mediaFileManager, String relativePath) {
        this.kind = 0;
        this.list = list;
        this.argument = mediaFileManager;
        this.extra = relativePath;
    }
}
