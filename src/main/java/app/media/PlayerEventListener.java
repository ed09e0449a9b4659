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
	public final void onEvents(Player p, Player.Events e) {
		switch (kind) {
			case 0:
				// The event set e is never read, so every callback triggers the update.
				Intrinsics.checkNotNullParameter(p, "player");
				((MainActivity) target).updateMiniPlayer();
				return;
			default:
				ListenerHolder o = (ListenerHolder) target;
				o.first.update();
				o.second.update();
				o.third.update();
				o.fourth.update();
				return;
		}
	}
}
