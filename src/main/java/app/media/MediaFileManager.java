package app.media;

import android.content.Context;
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

/**
 * On API 30+ deletes and moves go through a system consent dialog started by launcher. Below API
 * 30 files and media rows are changed directly here.
 */
public final class MediaFileManager {
	public final AppCompatActivity context;
	public final Function0 listener;
	public final ActivityResultLauncher<IntentSenderRequest> launcher;
	public Function0 pendingRequest;

	public MediaFileManager(AppCompatActivity context, Function0 listener) {
		this.context = context;
		this.listener = listener;
		launcher = context.registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), this::onConsentResult);
	}

	public final void deleteMedia(ArrayList uris, ArrayList paths) {
		if (uris.isEmpty()) return;
		if (Build.VERSION.SDK_INT >= 30) {
			// A delete keeps no follow-up task; only moveFilesTo sets pendingRequest.
			pendingRequest = null;
			IntentSender is = MediaStore.createDeleteRequest(context.getContentResolver(), uris).getIntentSender();
			Intrinsics.checkNotNullExpressionValue(is, "getIntentSender(...)");
			launcher.launch(new IntentSenderRequest.Builder(is).build());
			return;
		}
		int i = 0;
		for (Object _u : uris) {
			int i2 = i + 1;
			if (i < 0) CollectionsKt.throwIndexOverflow();
			Uri u = (Uri) _u;
			// Each item's file delete and row delete fail independently and are swallowed, so one
			// bad entry does not stop the rest.
			try {
				// paths is matched to uris by index; a missing or null path skips the file delete
				// but the media row is still removed.
				String p = i >= 0 && i < paths.size() ? (String) paths.get(i) : null;
				if (p != null) new File(p).delete();
			} catch (Throwable th) {
				ResultKt.createFailure(th);
			}
			try {
				context.getContentResolver().delete(u, null, null);
			} catch (Throwable th2) {
				ResultKt.createFailure(th2);
			}
			i = i2;
		}
		// Called once after all items, and only on the pre-30 path.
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
	 * Removes the old media row, then scans the new path. The scan runs even if the delete threw.
	 */
	public final void deleteAndRescan(Uri uri, File dest) {
		try {
			context.getContentResolver().delete(uri, null, null);
		} catch (Throwable th) {
			ResultKt.createFailure(th);
		}
		Context ctx = context;
		MediaScannerConnection.scanFile(ctx, new String[]{dest.getPath()}, null, new MediaScanListener(this));
	}

	public final void moveFilesTo(String relPath, ArrayList entries) {
		Intrinsics.checkNotNullParameter(relPath, "relPath");
		if (entries.isEmpty()) return;
		if (Build.VERSION.SDK_INT >= 30) {
			// Held while the write-consent dialog is shown.
			pendingRequest = new MediaFileTask(entries, this, relPath);
			ArrayList<Uri> uris = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
			for (Object e2 : entries) {
				uris.add((Uri) ((Pair) e2).getFirst());
			}
			IntentSender is = MediaStore.createWriteRequest(context.getContentResolver(), uris).getIntentSender();
			Intrinsics.checkNotNullExpressionValue(is, "getIntentSender(...)");
			launcher.launch(new IntentSenderRequest.Builder(is).build());
			return;
		}
		// relPath is resolved under the external storage root. A failed mkdirs only shows up later
		// as renameTo returning false.
		File baseDir = new File(Environment.getExternalStorageDirectory(), relPath);
		baseDir.mkdirs();
		for (Object _e : entries) {
			Pair e = (Pair) _e;
			Uri u = (Uri) e.getFirst();
			String p = (String) e.getSecond();
			// Entries without a path are skipped silently, with no toast.
			if (p == null) continue;
			File s = new File(p);
			File d = new File(baseDir, s.getName());
			// renameTo does not move across filesystems. Each failed entry shows its own toast.
			if (s.renameTo(d)) {
				deleteAndRescan(u, d);
			} else {
				Toast.makeText(context, R.string.op_failed, 0).show();
			}
		}
	}
}
