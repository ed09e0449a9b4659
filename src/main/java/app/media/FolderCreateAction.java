/*
 * A one-argument callback with two kinds. Kind 0 takes a folder name from MainActivity, creates
 * that folder in external storage, adds its relative path to the saved empty folders, refreshes
 * the list and shows a toast. Any other kind turns one collection element into text.
 */
package app.media;

import android.os.Environment;
import android.widget.Toast;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.R;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class FolderCreateAction implements Function1 {
    public final int kind;
    public final Object target;

    public FolderCreateAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object argument) {
        Object target = this.target;
        switch (kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) target;
                String folderName = (String) argument;
                Intrinsics.checkNotNullParameter(folderName, "n");
                // mediaType 1 picks Music/, and any other value picks Movies/. The name "Live"
                // with mediaType 1 gives "Music/Live/".
                String root = mainActivity.mediaType == 1 ? "Music/" : "Movies/";
                String relPath = root + folderName + "/";
                // Errors from creating the directory are caught here, so the path is still saved
                // and the toast still shows.
                try {
                    File file = new File(Environment.getExternalStorageDirectory(), relPath);
                    file.mkdirs();
                } catch (Throwable error) {
                    ResultKt.createFailure(error);
                }
                Set emptyFolders = mainActivity.getEmptyFolders();
                // The copy is sized for one more entry and keeps insertion order. A path that is
                // already present is not added twice.
                LinkedHashSet folders = new LinkedHashSet(MapsKt.mapCapacity(emptyFolders.size() + 1));
                folders.addAll(emptyFolders);
                folders.add(relPath);
                mainActivity.saveEmptyFolders(folders);
                mainActivity.refreshList();
                Toast.makeText(mainActivity, R.string.folder_created, Toast.LENGTH_LONG).show();
                return Unit.INSTANCE;
            default:
                Object collection = (AbstractCollection) target;
                // A collection that contains itself gets the marker text, so turning it into text
                // does not recurse.
                return argument == collection ? "(this Collection)" : String.valueOf(argument);
        }
    }
}
