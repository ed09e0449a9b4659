/*
 * Serves MainActivity as both the callback for its multi-select action mode and the search box's
 * query listener, reading and writing the activity's selectedKeys, actionMode, searchQuery and
 * listAdapter directly. Selection is held as Uri strings in selectedKeys, and most menu items just
 * call activity methods that act on that set.
 */
package app.media;

import android.view.Menu;
import android.view.MenuItem;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.R;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;

import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;

/**
 * Contextual selection mode for MainActivity. onCreateActionMode inflates the menu, onPrepareActionMode sets item visibility, onActionItemClicked
 * handles clicks, and onDestroyActionMode tears the mode down.
 */
public final class SelectionActionCallback implements SearchView.OnQueryTextListener, ActionMode.Callback {
	public final MainActivity activity;

	public SelectionActionCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		Intrinsics.checkNotNullParameter(menu, "m");
		mode.getMenuInflater().inflate(R.menu.select, menu);
		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Ending the mode drops the activity's reference and clears the selection, redrawing the
		// list only when something was selected.
		Intrinsics.checkNotNullParameter(mode, "mode");
		MainActivity activity = this.activity;
		activity.actionMode = null;
		LinkedHashSet keys = activity.selectedKeys;
		if (!keys.isEmpty()) {
			keys.clear();
			activity.listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		Intrinsics.checkNotNullParameter(menu, "m");
		MenuItem item = menu.findItem(R.id.sel_rename);
		AbstractCollection keys = activity.selectedKeys;
		// Rename and properties act on one item, so they show only with exactly one selection;
		// move shows for any count, zero included.
		item.setVisible(keys.size() == 1);
		menu.findItem(R.id.sel_info).setVisible(keys.size() == 1);
		menu.findItem(R.id.sel_move).setVisible(true);
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		MainActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(item, "item");
		int id = item.getItemId();
		if (id == R.id.sel_all) {
			Iterable list = (Iterable) activity.displayedItems;
			LinkedHashSet keys = activity.selectedKeys;
			// Select all adds only video and song rows, and the set ignores keys already present,
			// so running it twice leaves the count unchanged.
			for (Object entry : list) {
				ListRow row = (ListRow) entry;
				if (row instanceof VideoItem) {
					keys.add(((VideoItem) row).video.getUriString());
				} else if (row instanceof SongItem) {
					keys.add(((SongItem) row).song.getUriString());
				}
			}
			mode.setTitle(activity.getString(R.string.n_selected, java.lang.Integer.valueOf(keys.size())));
			// invalidate reruns onPrepareActionMode, so rename and info hide once the count is not
			// 1.
			mode.invalidate();
			activity.listAdapter.notifyDataSetChanged();
		} else if (id == R.id.sel_share) {
			activity.shareSelected();
		} else if (id == R.id.sel_delete) {
			activity.deleteSelected();
		} else if (id == R.id.sel_rename) {
			activity.showRenameDialog();
		} else if (id == R.id.sel_move) {
			activity.showMoveDialog();
		} else if (id == R.id.sel_info) {
			activity.showProperties();
		}
		// Unknown ids still return true, so every click is reported as handled.
		return true;
	}

	/** Search: the typed text filters the whole tab as it changes. */
	@Override
	public boolean onQueryTextChange(String text) {
		MainActivity activity = this.activity;
		// The text is stored exactly as given, with no trimming, and each change rebuilds the list
		// at once.
		activity.searchQuery = text;
		activity.refreshList();
		return true;
	}

	/** The list already follows the text, so submitting only lets the view close the keyboard. */
	@Override
	public boolean onQueryTextSubmit(String text) {
		return false;
	}
}
