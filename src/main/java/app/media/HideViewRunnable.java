package app.media;

import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * Posted to hide one overlay view, chosen by kind. Any kind other than 0–2 ends the sleep timer
 * instead.
 */
public final class HideViewRunnable implements Runnable {

	// kind: 0 info, 1 unlock, 2 chip, inaczej koniec timera snu
	public final int kind;
	public final PlayerActivity activity;

	public HideViewRunnable(PlayerActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				View v = activity.info;
				if (v == null) {
					// A view that was never set throws here instead of failing later with a null
					// dereference.
					Intrinsics.throwUninitializedPropertyAccessException("info");
					throw null;
				}
				v.setVisibility(View.GONE);
				return;
			}
			case 1: {
				View v2 = activity.unlockBtn;
				if (v2 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("unlockBtn");
					throw null;
				}
				v2.setVisibility(View.GONE);
				return;
			}
			case 2: {
				View v3 = activity.resumeChip;
				if (v3 == null) {
					Intrinsics.throwUninitializedPropertyAccessException("resumeChip");
					throw null;
				}
				v3.setVisibility(View.GONE);
				return;
			}
			default:
				PlayerActivity o = activity;
				ExoPlayer c = o.player;
				if (c == null) {
					Intrinsics.throwUninitializedPropertyAccessException("player");
					throw null;
				}
				c.pause();
				// The deadline is reset to 0 once the timer has fired.
				o.sleepDeadline = 0L;
				String string = o.getString(R.string.sleep_done);
				Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
				o.showOverlay(string, R.drawable.ic_timer);
				return;
		}
	}
}
