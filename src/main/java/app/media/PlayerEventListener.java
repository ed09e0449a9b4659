package app.media;

import androidx.media3.common.Player;

import com.melnefen.reel.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import player.ListenerHolder;

/**
 * kind 0 refreshes MainActivity's mini player; kind 1 forwards to a ListenerHolder target.
 */
public final class PlayerEventListener implements Player.Listener {

	// kind: 0 MainActivity, 1 ListenerHolder
	public final int kind;
	public final Object target;

	public PlayerEventListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final void onEvents(Player player, Player.Events events) {
		switch (kind) {
			case 0:
				// The event set events is never read, so every callback triggers the update.
				Intrinsics.checkNotNullParameter(player, "player");
				((MainActivity) target).updateMiniPlayer();
				return;
			default:
				ListenerHolder holder = (ListenerHolder) target;
				holder.first.update();
				holder.second.update();
				holder.third.update();
				holder.fourth.update();
				return;
		}
	}
}
