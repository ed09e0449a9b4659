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

/**
 * kind 0 opens a typed address, kind 1 passes on a typed path, and kind 2 confirms deleting a
 * folder's items.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {

	// kind: 0 otwarcie adresu, 1 wpisana sciezka, 2 potwierdzenie usuniecia
	public final int kind;
	public final Object first;
	public final Object second;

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
				CharSequence m22 = StringsKt.trim((CharSequence) field.getText().toString());
				String url = m22.toString();
				// Empty input does nothing, and no dialog error is shown.
				if (url.length() > 0) {
					activity.startActivity(new Intent(activity, PlayerActivity.class).setData(Uri.parse(url)));
				}
				return;
			}
			case 1: {
				EditText field2 = (EditText) first;
				Function1 onPath = (Function1) second;
				CharSequence m2 = StringsKt.trim((CharSequence) field2.getText().toString());
				String m = m2.toString();
				CharSequence t = StringsKt.replace(m, "/", "", false);
				String path = StringsKt.replace(t.toString(), "\\", "", false);
				// The callback runs only for a non-empty path.
				if (path.length() > 0) onPath.invoke(path);
				return;
			}
			default: {
				MainActivity activity3 = (MainActivity) second;
				Folder folder = (Folder) first;
				MediaFileManager vm = activity3.getMediaFileManager();
				// Both lists come from separate toUiItems calls, which must give the same order:
				// deleteMedia pairs uris[i] with paths[i].
				ArrayList _uris = folder.toUiItems();
				ArrayList uris = new ArrayList(CollectionsKt.collectionSizeOrDefault(_uris, 10));
				for (Object o2 : _uris) {
					Pair it2 = (Pair) o2;
					uris.add((Uri) it2.getFirst());
				}
				ArrayList _paths = folder.toUiItems();
				ArrayList paths = new ArrayList(CollectionsKt.collectionSizeOrDefault(_paths, 10));
				for (Object o : _paths) {
					Pair it = (Pair) o;
					// Null paths are kept as entries so the indexes stay aligned with uris.
					paths.add((String) it.getSecond());
				}
				vm.deleteMedia(uris, paths);
				return;
			}
		}
	}

	/**
	 * In kind 2, first holds the Folder and not an EditText.
	 */
	public DialogClickListener(MainActivity activity, Folder folder) {
		kind = 2;
		this.second = activity;
		this.first = folder;
	}
}
