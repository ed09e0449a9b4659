/*
 * Handles the click of three dialogs, with kind picking one and first and second holding that
 * dialog's inputs. Kind 0 trims the typed text and opens it as a Uri in PlayerActivity. Kind 1
 * trims it, strips every slash and backslash and passes the rest to a callback. Kind 2 collects a
 * Folder's item Uris and paths and hands both to the MediaFileManager for deletion. Text that is
 * empty after trimming or stripping does nothing.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.PlayerActivity;

import java.util.ArrayList;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class DialogClickListener implements DialogInterface.OnClickListener {

	// kind: 0 opens an address, 1 a typed path, 2 confirms a delete
	public final int kind;
	public final Object first;
	public final Object second;

	/**
	 * Constructor for kinds 0 and 1: second is the MainActivity for kind 0 and a Function1 taking
	 * the cleaned name for kind 1; any kind other than 0 or 1 selects the delete branch.
	 */
	public DialogClickListener(EditText field, Object second, int kind) {
		this.kind = kind;
		this.first = field;
		this.second = second;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0: {
				EditText field = (EditText) first;
				MainActivity activity = (MainActivity) second;
				CharSequence trimmed = StringsKt.trim(field.getText().toString());
				String url = trimmed.toString();
				if (url.length() > 0) {
					activity.startActivity(new Intent(activity, PlayerActivity.class).setData(Uri.parse(url)));
				}
				return;
			}
			case 1: {
				EditText field = (EditText) first;
				Function1 onPath = (Function1) second;
				CharSequence trimmed = StringsKt.trim(field.getText().toString());
				String typed = trimmed.toString();
				// Example: " my/dir " trims to "my/dir" and becomes "mydir"; input made only of
				// slashes ends up empty and the callback is skipped.
				CharSequence withoutSlashes = StringsKt.replace(typed, "/", "", false);
				String path = StringsKt.replace(withoutSlashes.toString(), "\\", "", false);
				if (path.length() > 0) onPath.invoke(path);
				return;
			}
			default: {
				MainActivity activity = (MainActivity) second;
				Folder folder = (Folder) first;
				MediaFileManager fileManager = activity.getMediaFileManager();
				// deleteMedia pairs the two lists by index, so both projections rely on toUiItems
				// returning its pairs in the same order on each call.
				ArrayList uriEntries = folder.toUiItems();
				ArrayList uris = new ArrayList(CollectionsKt.collectionSizeOrDefault(uriEntries, 10));
				for (Object entry : uriEntries) {
					Pair pair = (Pair) entry;
					uris.add((Uri) pair.getFirst());
				}
				ArrayList pathEntries = folder.toUiItems();
				ArrayList paths = new ArrayList(CollectionsKt.collectionSizeOrDefault(pathEntries, 10));
				for (Object entry : pathEntries) {
					Pair pair = (Pair) entry;
					paths.add((String) pair.getSecond());
				}
				fileManager.deleteMedia(uris, paths);
				return;
			}
		}
	}

	public DialogClickListener(MainActivity activity, Folder folder) {
		kind = 2;
		this.second = activity;
		this.first = folder;
	}
}
