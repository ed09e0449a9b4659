/*
 * Deletes and moves media items for an activity, using a consent route on API 30 (R) and later and
 * a direct file route before it. On the consent route a MediaStore delete or write request is
 * launched through launcher, and for a move the follow-up work waits in pendingRequest until
 * onConsentResult runs it. The direct route works on File paths and the content resolver itself.
 * listener is invoked after a direct delete and after an accepted consent request, so callers can
 * refresh.
 */
package app.media;

import android.content.IntentSender;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;
import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class MediaFileManager {
	public final AppCompatActivity context;
	public final Function0 listener;
	public final ActivityResultLauncher<IntentSenderRequest> launcher;
	/**
	 * Work to run after the user accepts the next consent request: null for deletes, set for
	 * moves, and cleared whenever a result arrives so it runs at most once.
	 */
	public Function0 pendingRequest;

	public MediaFileManager(AppCompatActivity context, Function0 listener) {
		this.context = context;
		this.listener = listener;
		// registerForActivityResult must be called before the activity is started, so the manager
		// has to be built while the activity is being created.
		launcher = context.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onConsentResult);
	}

	public final void deleteMedia(ArrayList uris, ArrayList paths) {
		if (uris.isEmpty()) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			// Clears any earlier move follow-up so an accepted delete cannot run it.
			pendingRequest = null;
			IntentSender intentSender = MediaStore.createDeleteRequest(context.getContentResolver(), uris).getIntentSender();
			Intrinsics.checkNotNullExpressionValue(intentSender, "getIntentSender(...)");
			launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
			return;
		}
		int index = 0;
		for (Object entry : uris) {
			int nextIndex = index + 1;
			if (index < 0) CollectionsKt.throwIndexOverflow();
			Uri uri = (Uri) entry;
			try {
				// paths is matched to uris by position; a shorter paths list or a null entry skips
				// the file step and only the MediaStore row is deleted. Example: three uris and
				// two paths delete two files and three rows.
				String path = index >= 0 && index < paths.size() ? (String) paths.get(index) : null;
				if (path != null) new File(path).delete();
			} catch (Throwable error) {
				// Failures are wrapped and dropped, so one item that cannot be deleted does not
				// stop the rest.
				ResultKt.createFailure(error);
			}
			try {
				context.getContentResolver().delete(uri, null, null);
			} catch (Throwable rowError) {
				ResultKt.createFailure(rowError);
			}
			index = nextIndex;
		}
		listener.invoke();
	}

	public final void onConsentResult(ActivityResult result) {
		// The system consent dialog was answered. Only an accepted request runs its follow-up
		// (a move or rename); a delete has none, the system removed the items itself.
		Function0 request = pendingRequest;
		pendingRequest = null;
		if (result.getResultCode() == Activity.RESULT_OK) {
			if (request != null) request.invoke();
			listener.invoke();
		}
	}

	/**
	 * Removes the row for the old location and asks the media scanner to index dest; a delete
	 * error is swallowed so the scan still runs.
	 */
	public final void deleteAndRescan(Uri uri, File dest) {
		try {
			context.getContentResolver().delete(uri, null, null);
		} catch (Throwable error) {
			ResultKt.createFailure(error);
		}
		MediaScannerConnection.scanFile(context, new String[]{dest.getPath()}, null, new MediaScanListener(this));
	}

	public final void moveFilesTo(String relPath, ArrayList entries) {
		Intrinsics.checkNotNullParameter(relPath, "relPath");
		if (entries.isEmpty()) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			pendingRequest = new MediaFileTask(entries, this, relPath);
			ArrayList<Uri> uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
			for (Object entry : entries) {
				uris.add((Uri) ((Pair) entry).getFirst());
			}
			IntentSender intentSender = MediaStore.createWriteRequest(context.getContentResolver(), uris).getIntentSender();
			Intrinsics.checkNotNullExpressionValue(intentSender, "getIntentSender(...)");
			launcher.launch(new IntentSenderRequest.Builder(intentSender).build());
			return;
		}
		// The destination sits under the external storage root, so relPath "Movies/Trips" gives a
		// Movies/Trips folder there, and each file keeps its own name; if the folder cannot be
		// made, renameTo fails below.
		File baseDir = new File(Environment.getExternalStorageDirectory(), relPath);
		baseDir.mkdirs();
		for (Object item : entries) {
			Pair entry = (Pair) item;
			Uri uri = (Uri) entry.getFirst();
			String path = (String) entry.getSecond();
			// Entries without a path are skipped with no message.
			if (path == null) continue;
			File source = new File(path);
			File target = new File(baseDir, source.getName());
			// A successful rename drops the old row and scans the new path; a failed one shows a
			// toast for that item and leaves the file in place.
			if (source.renameTo(target)) {
				deleteAndRescan(uri, target);
			} else {
				Toast.makeText(context, R.string.op_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
