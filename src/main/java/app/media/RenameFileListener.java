/*
 * Applies the name typed into a rename dialog to a media file when the dialog button is clicked.
 * The text is trimmed and stripped of slashes, and an empty result does nothing. Otherwise the
 * stored extension is appended and the activity's MediaFileManager takes one of two paths
 * depending on API level.
 */
package app.media;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.Toast;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.R;

import java.io.File;
import androidx.activity.result.IntentSenderRequest;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class RenameFileListener implements DialogInterface.OnClickListener {

    public final EditText editText;

    public final MainActivity activity;

    public final Uri uri;

    public final String path;

    public final String extension;

    public RenameFileListener(EditText editText, MainActivity mainActivity, Uri uri, String path, String extension) {
        this.editText = editText;
        this.activity = mainActivity;
        this.uri = uri;
        this.path = path;
        this.extension = extension;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Trimming runs before the slash removal, so " a/b " becomes "ab" and the name stays a
        // single path segment.
        String newName = StringsKt.replace(StringsKt.trim(this.editText.getText().toString()).toString(), "/", "", false);
        if (newName.length() > 0) {
            MediaFileManager fileManager = this.activity.getMediaFileManager();
            String extension = this.extension;
            if (extension.length() > 0) {
                // With extension mp4, "clip" becomes "clip.mp4". An empty extension leaves the
                // name bare.
                newName = newName + '.' + extension;
            }
            fileManager.getClass();
            Context context = fileManager.context;
            Uri uri = this.uri;
            Intrinsics.checkNotNullParameter(uri, "uri");
            Intrinsics.checkNotNullParameter(newName, "newName");
            // On API 30 and up this method renames nothing itself. It stores a MediaFileTask
            // holding the URI and new name in pendingRequest, then launches a MediaStore write
            // request for that one URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileManager.pendingRequest = new MediaFileTask(fileManager, uri, newName, 1);
                IntentSender intentSender = MediaStore.createWriteRequest(context.getContentResolver(), CollectionsKt.listOf(uri)).getIntentSender();
                Intrinsics.checkNotNullExpressionValue(intentSender, "getIntentSender(...)");
                fileManager.launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
                return;
            }
            String path = this.path;
            if (path == null) {
                Toast.makeText(context, R.string.op_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            File file = new File(path);
            // Below API 30 the file is renamed within its own parent directory. On success the old
            // URI and new File go to deleteAndRescan; a null path or a failed renameTo shows
            // op_failed instead.
            File renamed = new File(file.getParentFile(), newName);
            if (file.renameTo(renamed)) {
                fileManager.deleteAndRescan(uri, renamed);
            } else {
                Toast.makeText(context, R.string.op_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
