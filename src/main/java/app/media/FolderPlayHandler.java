package app.media;

import com.melnefen.reel.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Runs a move for either a list of items (mode 0) or a whole folder (mode 1). The constructor
 * picks the mode, and invoke() casts payload by it.
 */
public final class FolderPlayHandler implements Function1 {
    public final Object payload;
    public final MainActivity activity;
    public final int mode;

    public FolderPlayHandler(MainActivity activity, Folder payload) {
        this.mode = 1;
        this.payload = payload;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object name) {
        switch (this.mode) {
            case 0: {
                ArrayList items = (ArrayList) this.payload;
                String target = (String) name;
                MainActivity mainActivity = this.activity;
                // Mode 0 builds the destination from the library root. For example, target "Trips"
                // with mediaType 1 gives "Music/Trips/".
                mainActivity.getMediaFileManager().moveFilesTo((mainActivity.mediaType == 1 ? "Music/" : "Movies/") + target + "/", items);
                return Unit.INSTANCE;
            }
            default: {
                Folder folder = (Folder) this.payload;
                String destination = (String) name;
                // Parent path of the folder, without its trailing slash
                String base = StringsKt.substringBeforeLast(StringsKt.trimEnd(folder.relPath, '/'), '/', "");
                // A top-level folder has an empty base, so the root for the media type is used
                // instead. Otherwise base "Movies/A" gives "Movies/A/", and destination "B" then
                // gives "Movies/A/B/".
                String parentPath = base.length() == 0 ? this.activity.mediaType == 1 ? "Music/" : "Movies/" : base.concat("/");
                String destinationPath = parentPath + destination + "/";
                // A folder with no items has nothing for moveFilesTo, so only its saved path changes
                // and the list is refreshed here.
                if (folder.itemCount() == 0) {
                    // An empty folder only lives in the saved set, so swap its path there
                    Set remaining = SetsKt.minus(this.activity.getEmptyFolders(), folder.relPath);
                    LinkedHashSet folders = new LinkedHashSet<>(MapsKt.mapCapacity(remaining.size() + 1));
                    folders.addAll(remaining);
                    // Added last, so the LinkedHashSet keeps it after the older paths.
                    folders.add(destinationPath);
                    this.activity.saveEmptyFolders(folders);
                    this.activity.refreshList();
                    return Unit.INSTANCE;
                }
                this.activity.getMediaFileManager().moveFilesTo(destinationPath, folder.toUiItems());
                return Unit.INSTANCE;
            }
        }
    }

    public FolderPlayHandler(MainActivity activity, ArrayList payload) {
        this.mode = 0;
        this.activity = activity;
        this.payload = payload;
    }
}
