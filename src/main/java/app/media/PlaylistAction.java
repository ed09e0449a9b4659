/*
 * Runs one action for a single playlist song, with the action chosen by kind at construction. Kind
 * 0 inserts the song into the session player right after the current item and starts playback if
 * the queue was empty. Kind 1 toggles its selection. Kinds 2 to 5 make it the only selected key
 * around a rename, share, properties or delete command. Any other kind plays it within the list of
 * displayed songs.
 */
package app.media;

import android.net.Uri;

import com.melnefen.reel.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.session.MediaController;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;


public final class PlaylistAction implements Function0 {
    public final Song item;

    public final MainActivity activity;

    /**
     * Values 0 to 5 pick a case, and every other value, including 6 and negatives, plays from the
     * displayed list.
     */
    public final int kind;

    public PlaylistAction(MainActivity activity, Song item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Queue the item right after the current one
                MainActivity mainActivity = activity;
                Song item = this.item;
                MediaController player = mainActivity.player;
                // Without a connected player the song is not queued and Unit is returned.
                if (player != null) {
                    int currentMediaItemIndex = player.getCurrentMediaItemIndex();
                    int itemCount = player.getMediaItemCount();
                    // The insert index is clamped to the queue length. Current index 1 of 5 gives
                    // 2, while current index 4 of 5 gives min(5, 5) = 5, which appends at the end.
                    int next = Math.min(currentMediaItemIndex + 1, itemCount);
                    // The media id is the uri string, the same key used for the selection below.
                    String id = item.getUriString();
                    Uri uri = item.uri;
                    // The request metadata carries the uri too, so the service can rebuild the
                    // item after the controller-to-session transfer drops the local configuration.
                    MediaItem.RequestMetadata request = new MediaItem.RequestMetadata.Builder().setMediaUri(uri).build();
                    // Title and other display fields come from buildSongMetadata, so the queued
                    // item shows like others built there.
                    MediaMetadata metadata = MainActivity.buildSongMetadata(item);
                    MediaItem mediaItem = new MediaItem.Builder().setMediaId(id).setUri(uri).setMediaMetadata(metadata).setRequestMetadata(request).build();
                    player.addMediaItem(next, mediaItem);
                    // The count is read again after the insert.
                    int size = player.getMediaItemCount();
                    // A size of 1 means the queue was empty before, so playback must be started;
                    // otherwise the current item keeps playing.
                    if (size == 1) {
                        player.prepare();
                        player.play();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // Only this case changes the selection and leaves it changed.
                activity.toggleSelection(item.getUriString());
                break;
            }
            case 2: {
                // Clearing before and after confines the rename dialog to this song and leaves no
                // selection behind.
                activity.selectedKeys.clear();
                LinkedHashSet selection = activity.selectedKeys;
                selection.add(item.getUriString());
                activity.showRenameDialog();
                selection.clear();
                break;
            }
            case 3: {
                // Share acts on the selection while it holds just this song.
                activity.selectedKeys.clear();
                LinkedHashSet selection = activity.selectedKeys;
                selection.add(item.getUriString());
                activity.shareSelected();
                selection.clear();
                break;
            }
            case 4: {
                // Properties are shown for this song through the same one-key selection.
                activity.selectedKeys.clear();
                LinkedHashSet selection = activity.selectedKeys;
                selection.add(item.getUriString());
                activity.showProperties();
                selection.clear();
                break;
            }
            case 5: {
                // As in the other actions, the item is selected only while the delete takes it.
                activity.selectedKeys.clear();
                activity.selectedKeys.add(item.getUriString());
                activity.deleteSelected();
                activity.selectedKeys.clear();
                break;
            }
            default: {
                // Playback covers only the SongItem rows shown right now, starting at this song's
                // place among them.
                MainActivity mainActivity = activity;
                Object displayed = mainActivity.displayedItems;
                ArrayList songRows = new ArrayList();
                // Only SongItem entries count, so the index is among playlist rows in
                // display order. A missing item gives -1.
                for (Object next : (Iterable) displayed) {
                    if (next instanceof SongItem) {
                        songRows.add(next);
                    }
                }
                // The size hint only presizes the list, with 10 used when the count is unknown.
                ArrayList songs = new ArrayList(CollectionsKt.collectionSizeOrDefault(songRows, 10));
                Iterator it = songRows.iterator();
                while (it.hasNext()) {
                    songs.add(((SongItem) it.next()).song);
                }
                // startPlayback receives the list and the index from the same filtered sequence.
                MainActivity.startPlayback(mainActivity, songs, songs.indexOf(item));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
