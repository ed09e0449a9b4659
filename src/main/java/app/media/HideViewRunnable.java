/*
 * Runnable actions for a PlayerActivity, with kind choosing one. Kinds 0, 1 and 2 hide the info
 * panel, the unlock button and the resume chip by setting them GONE. Any other kind ends the sleep
 * timer by pausing the player, resetting sleepDeadline to 0 and showing the sleep-done overlay.
 * The view or player used must already be initialized when run executes, or Kotlin's
 * uninitialized-property exception is thrown.
 */
package app.media;

import android.view.View;

import androidx.media3.exoplayer.ExoPlayer;

import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;

public final class HideViewRunnable implements Runnable {

	// kind: 0 info, 1 unlock, 2 chip, otherwise the sleep timer's end
	public final int kind;
	public final PlayerActivity activity;

	/**
	 * run keeps no state of its own, so one instance can be run any number of times with the same
	 * effect.
	 */
	public HideViewRunnable(PlayerActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: {
				View info = activity.info;
				if (info == null) {
					Intrinsics.throwUninitializedPropertyAccessException("info");
					throw null;
				}
				info.setVisibility(View.GONE);
				return;
			}
			case 1: {
				View unlockBtn = activity.unlockBtn;
				if (unlockBtn == null) {
					Intrinsics.throwUninitializedPropertyAccessException("unlockBtn");
					throw null;
				}
				unlockBtn.setVisibility(View.GONE);
				return;
			}
			case 2: {
				View resumeChip = activity.resumeChip;
				if (resumeChip == null) {
					Intrinsics.throwUninitializedPropertyAccessException("resumeChip");
					throw null;
				}
				resumeChip.setVisibility(View.GONE);
				return;
			}
			default:
				PlayerActivity playerActivity = activity;
				ExoPlayer player = playerActivity.player;
				if (player == null) {
					Intrinsics.throwUninitializedPropertyAccessException("player");
					throw null;
				}
				player.pause();
				playerActivity.sleepDeadline = 0L;
				String message = playerActivity.getString(R.string.sleep_done);
				Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
				playerActivity.showOverlay(message, R.drawable.ic_timer);
				return;
		}
	}
}
