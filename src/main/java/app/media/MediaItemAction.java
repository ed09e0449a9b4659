/*
 * Runs one action for a single video, with the action chosen by kind at construction. Kind 0 plays
 * the video within the list of displayed videos, kind 1 marks it finished and plays it alone, and
 * kind 2 resumes it in the session player and opens the now-playing screen. Kind 3 toggles its
 * selection. Kinds 4 to 7 and the default briefly make it the only selected key, so that a command
 * working on the selection applies to this video alone.
 */
package app.media;

import android.content.Context;
import android.content.Intent;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.NowPlayingActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import androidx.media3.common.MediaItem;
import androidx.media3.session.MediaController;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import util.MediaUtils;

public final class MediaItemAction implements Function0 {
    public final Video item;

    public final MainActivity activity;

    /**
     * Values 0 to 7 pick a case, and any other value, negative ones included, falls to the delete
     * branch.
     */
    public final int kind;

    public MediaItemAction(MainActivity activity, Video item, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.item = item;
    }
    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                MainActivity mainActivity = activity;
                Object displayed = mainActivity.displayedItems;
                ArrayList videoRows = new ArrayList();
                // Only VideoItem entries count, so the index is the item's place among media
                // rows in display order, not among all displayed rows. A missing item gives -1.
                for (Object next : (Iterable) displayed) {
                    if (next instanceof VideoItem) {
                        videoRows.add(next);
                    }
                }
                // The capacity comes from the row count, or 10 if that count is unknown; it only
                // presizes the list.
                ArrayList videos = new ArrayList(CollectionsKt.collectionSizeOrDefault(videoRows, 10));
                Iterator it = videoRows.iterator();
                while (it.hasNext()) {
                    videos.add(((VideoItem) it.next()).video);
                }
                // The index and the list come from the same filtered sequence, so index i points
                // at videos.get(i).
                mainActivity.openPlayer(videos.indexOf(item), videos);
                break;
            }
            case 1: {
                // The finished mark is written before the player opens.
                MediaUtils.markFinished(activity, item.getUriString());
                // Playback starts at index 0 of the one-item list.
                activity.openPlayer(0, CollectionsKt.listOf(item));
                break;
            }
            case 2: {
                // With no connected player nothing happens, and NowPlayingActivity is not started.
                MediaController player = activity.player;
                if (player != null) {
                    MediaItem mediaItem = MainActivity.buildVideoMediaItem(item);
                    // The preference key is "pos:" followed by the uri string, and with no saved
                    // entry the default 0L starts playback from the beginning.
                    String id = item.getUriString();
                    // Resume from the position saved for this item
                    player.setMediaItem(mediaItem, activity.getSharedPreferences("resume", Context.MODE_PRIVATE).getLong("pos:".concat(id), 0L));
                    // prepare() comes before play() so the new item is loaded before playback is
                    // asked for.
                    player.prepare();
                    player.play();
                    activity.startActivity(new Intent(activity, NowPlayingActivity.class));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // This is the only action here that changes the selection and leaves it that way.
                activity.toggleSelection(item.getUriString());
                break;
            }
            case 4: {
                // Clearing first drops any earlier multi-selection, so the dialog sees exactly
                // this one key, and clearing afterwards leaves nothing selected.
                activity.selectedKeys.clear();
                LinkedHashSet selection = activity.selectedKeys;
                selection.add(item.getUriString());
                activity.showRenameDialog();
                selection.clear();
                break;
            }
            case 5: {
                // Same one-key selection pattern as the rename case, here used by the move dialog.
                activity.selectedKeys.clear();
                LinkedHashSet selection = activity.selectedKeys;
                selection.add(item.getUriString());
                activity.showMoveDialog();
                selection.clear();
                break;
            }
            case 6: {
                // The share command reads the selection while it holds only this item.
                activity.selectedKeys.clear();
                LinkedHashSet selection = activity.selectedKeys;
                selection.add(item.getUriString());
                activity.shareSelected();
                selection.clear();
                break;
            }
            case 7: {
                // The properties view is shown for this item alone through the same temporary
                // selection.
                activity.selectedKeys.clear();
                LinkedHashSet selection = activity.selectedKeys;
                selection.add(item.getUriString());
                activity.showProperties();
                selection.clear();
                break;
            }
            default: {
                // As in the other actions, the item is selected only while the delete takes it.
                activity.selectedKeys.clear();
                activity.selectedKeys.add(item.getUriString());
                activity.deleteSelected();
                activity.selectedKeys.clear();
                break;
            }
        }
        return Unit.INSTANCE;
    }

}
