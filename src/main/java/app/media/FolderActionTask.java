/*
 * Turns a folder-level choice into a no-argument task run against MainActivity. By action code, it
 * plays the whole folder, loads the folder's videos into the media controller, opens a rename
 * dialog, or removes the folder. Every branch returns Unit. The two-argument constructor fixes
 * action 0, which plays the folder from its first item.
 */
package app.media;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.R;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.media3.session.MediaController;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public final class FolderActionTask implements Function0 {
    public final int action;
    public final Folder folder;
    public final MainActivity activity;

    public FolderActionTask(MainActivity mainActivity, Folder folder, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.folder = folder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Folder folder = this.folder;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0: {
                // A music folder plays its songs in the activity's current sort order from index
                // 0, and any other folder opens the video player on its sorted videos.
                if (folder.music) {
                    MainActivity.startPlayback(mainActivity, mainActivity.sortSongs(folder.songs), 0);
                } else {
                    mainActivity.openPlayer(0, mainActivity.sortVideos(folder.videos));
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Iterable<Video> sortedVideos = mainActivity.sortVideos(folder.videos);
                MediaController controller = mainActivity.player;
                // With no controller this branch does nothing. Otherwise the controller's queue is
                // replaced by all sorted videos, then prepared and started from the first one.
                if (controller != null) {
                    ArrayList mediaItems = new ArrayList(CollectionsKt.collectionSizeOrDefault(sortedVideos, 10));
                    Iterator<Video> it = sortedVideos.iterator();
                    while (it.hasNext()) {
                        mediaItems.add(MainActivity.buildVideoMediaItem(it.next()));
                    }
                    controller.setMediaItems(mediaItems);
                    controller.prepare();
                    controller.play();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                // The dialog gets the rename title and the current folder name, and
                // FolderPlayHandler handles the result.
                mainActivity.showFolderNameDialog(R.string.rename_folder, folder.name, new FolderPlayHandler(mainActivity, folder));
                return Unit.INSTANCE;
            }
            default: {
                // An empty folder is only forgotten; a folder with items asks before deleting.
                if (folder.itemCount() == 0) {
                    // SetsKt.minus returns a new set without relPath, so if relPath was absent the
                    // saved set stays the same. The list is refreshed after the save.
                    mainActivity.saveEmptyFolders(SetsKt.minus(mainActivity.getEmptyFolders(), folder.relPath));
                    mainActivity.refreshList();
                } else {
                    // The confirmation message shows the folder name and item count. Only the
                    // Delete button triggers DialogClickListener, and cancel just closes the
                    // dialog.
                    new MaterialAlertDialogBuilder(mainActivity, 0).setMessage(mainActivity.getString(R.string.delete_folder_q, folder.name, Integer.valueOf(folder.itemCount()))).setPositiveButton(R.string.delete, new DialogClickListener(mainActivity, folder)).setNegativeButton(android.R.string.cancel, null).create().show();
                }
                return Unit.INSTANCE;
            }
        }
    }

    public FolderActionTask(MainActivity mainActivity, Folder folder) {
        this.action = 0;
        this.folder = folder;
        this.activity = mainActivity;
    }
}
