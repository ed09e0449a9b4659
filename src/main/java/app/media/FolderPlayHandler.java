package app.media;

import com.melnefen.reel.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Runs a move for either a list of items (mode 0) or a whole folder (mode 1). The constructor
 * picks the mode, and a() casts payload by it.
 */
public final class FolderPlayHandler implements e6.l_2 {
    public final Object payload;
    public final MainActivity activity;
    public final int mode;

    public FolderPlayHandler(MainActivity activity, Folder payload) {
        this.mode = 1;
        this.payload = payload;
        this.activity = activity;
    }

    @Override
    public final Object a(Object obj) {
        switch (this.mode) {
            case 0: {
                ArrayList items = (ArrayList) this.payload;
                String target = (String) obj;
                int defaultIndex = MainActivity.defaultIndex;
                MainActivity mainActivity = this.activity;
                // Mode 0 builds the destination from the library root. For example, target "Trips"
                // with mediaType 1 gives "Music/Trips/".
                mainActivity.getViewModel().moveItems((mainActivity.mediaType == 1 ? "Music/" : "Movies/") + target + "/", items);
                return u5.f_2.c;
            }
            default: {
                Folder folder = (Folder) this.payload;
                String destination = (String) obj;
                int defaultIndex = MainActivity.defaultIndex;
                // Parent path of the folder, without its trailing slash
                String base = m6.k.N0(m6.k.Q0(folder.relPath, '/'), '/', "");
                // A top-level folder has an empty base, so the root for the media type is used
                // instead. Otherwise base "Movies/A" gives "Movies/A/", and destination "B" then
                // gives "Movies/A/B/".
                String destinationPath = base.length() == 0 ? this.activity.mediaType == 1 ? "Music/" : "Movies/" : base.concat("/");
                String destinationPath2 = destinationPath + destination + "/";
                // A folder with no items has nothing for moveItems, so only its saved path changes
                // and the list is refreshed here.
                if (folder.itemCount() == 0) {
                    // An empty folder only lives in the saved set, so swap its path there
                    Set dest = v5.r_2.n(this.activity.getEmptyFolders(), folder.relPath);
                    LinkedHashSet folders = new LinkedHashSet<>(v5.q_2.g(dest.size() + 1));
                    folders.addAll(dest);
                    // Added last, so the LinkedHashSet keeps it after the older paths.
                    folders.add(destinationPath2);
                    this.activity.saveEmptyFolders(folders);
                    this.activity.refreshList();
                    return u5.f_2.c;
                }
                this.activity.getViewModel().moveItems(destinationPath2, folder.toUiItems());
                return u5.f_2.c;
            }
        }
    }

    public FolderPlayHandler(MainActivity activity, ArrayList payload) {
        this.mode = 0;
        this.activity = activity;
        this.payload = payload;
    }
}
