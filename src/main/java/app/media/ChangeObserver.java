/*
 * Bridges content-change notifications to one of two receivers chosen by kind. For a MainActivity,
 * each change is debounced by reposting the activity's deferredTask on its mainHandler 800 ms
 * later. For an ObservedCursorAdapter, the cursor is requeried and the result stored in dataValid,
 * and self notifications are also requested so changes it caused itself still reach onChange.
 */
package app.media;

import android.database.ContentObserver;
import android.os.Handler;

import com.melnefen.reel.MainActivity;

import cursor.CursorAdapter;
import cursor.ObservedCursorAdapter;

public final class ChangeObserver extends ContentObserver {

	// kind: 0 MainActivity, 1 ObservedCursorAdapter
	public final int kind;
	public final Object target;

	public ChangeObserver(MainActivity activity, Handler handler) {
		super(handler);
		kind = 0;
		target = activity;
	}

	@Override
	public boolean deliverSelfNotifications() {
		switch (kind) {
			case 1:
				return true;
			default:
				return super.deliverSelfNotifications();
		}
	}

	@Override
	public final void onChange(boolean selfChange) {
		switch (kind) {
			case 0: {
				MainActivity activity = (MainActivity) target;
				Handler handler = activity.mainHandler;
				Runnable runnable = activity.deferredTask;
				// Removing before reposting collapses a burst into one run: changes at 0, 300 and
				// 600 ms fire the task once, at 1400 ms.
				handler.removeCallbacks(runnable);
				handler.postDelayed(runnable, 800L);
				return;
			}
			default:
				CursorAdapter holder = (ObservedCursorAdapter) target;
				// Requery only while holder.autoRequery is set and the cursor is open.
				if (holder.autoRequery && holder.cursor != null && !holder.cursor.isClosed())
					holder.dataValid = holder.cursor.requery();
				return;
		}
	}

	public ChangeObserver(ObservedCursorAdapter holder) {
		super(new Handler());
		kind = 1;
		target = holder;
	}
}
