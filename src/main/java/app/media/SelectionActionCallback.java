package app.media;

import android.view.Menu;
import android.view.MenuItem;

import com.melnefen.reel.MainActivity;
import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;
import o.v2_2;

import java.util.AbstractCollection;
import java.util.LinkedHashSet;

/**
 * Contextual selection mode for MainActivity. b inflates the menu, i sets item visibility, l
 * handles clicks, and e tears the mode down.
 */
public final class SelectionActionCallback implements v2_2, m.a_2 {
	public final MainActivity activity;

	public SelectionActionCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean b(m.b_2 mode, Menu m) {
		Intrinsics.checkNotNullParameter(m, "m");
		mode.d().inflate(R.menu.select, m);
		return true;
	}

	@Override
	public void e(m.b_2 mode) {
		Intrinsics.checkNotNullParameter(mode, "mode");
		MainActivity activity = this.activity;
		// The adapter is refreshed only when there was a selection to clear.
		activity.actionMode = null;
		LinkedHashSet keys = activity.selectedKeys;
		if (!keys.isEmpty()) {
			keys.clear();
			activity.listAdapter.d();
		}
	}

	@Override
	public boolean i(m.b_2 mode, Menu m) {
		Intrinsics.checkNotNullParameter(m, "m");
		MenuItem item = m.findItem(R.id.sel_rename);
		AbstractCollection keys = activity.selectedKeys;
		// Rename and info need exactly one selected item; move is shown for any count.
		item.setVisible(keys.size() == 1);
		m.findItem(R.id.sel_info).setVisible(keys.size() == 1);
		m.findItem(R.id.sel_move).setVisible(true);
		return true;
	}

	@Override
	public boolean l(m.b_2 mode, MenuItem item) {
		MainActivity activity = this.activity;
		Intrinsics.checkNotNullParameter(item, "item");
		int id = item.getItemId();
		if (id == R.id.sel_all) {
			Iterable list = activity.displayedItems;
			LinkedHashSet keys = activity.selectedKeys;
			// Only video and song rows are selectable. The set ignores ids that are already
			// selected.
			for (Object o : list) {
				ListRow it = (ListRow) o;
				if (it instanceof VideoItem) {
					keys.add(((VideoItem) it).video.getId());
				} else if (it instanceof SongItem) {
					keys.add(((SongItem) it).song.getId());
				}
			}
			// The title shows the count after the additions.
			mode.m(activity.getString(R.string.n_selected, java.lang.Integer.valueOf(keys.size())));
			mode.g();
			activity.listAdapter.d();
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
		// Every item, including unknown ids, counts as handled.
		return true;
	}
}
