/*
 * Turns a double tap on the player's GestureLayout into a seek or a play/pause toggle. The tap is
 * consumed but does nothing when the layout is locked, double taps are off, another gesture is
 * active, the layout's blocker claims the point, or no listener is set. Otherwise the horizontal
 * position picks the action, and the seek overlays show the step read from the "double_tap"
 * preference.
 */
package app.media;

import android.content.SharedPreferences;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.preference.PreferenceManager;

import com.melnefen.reel.GestureLayout;
import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	public final GestureLayout layout;

	public DoubleTapListener(GestureLayout layout) {
		this.layout = layout;
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		Intrinsics.checkNotNullParameter(e, "e");
		GestureLayout layout = this.layout;
		// Any gestureMode other than 0 blocks the action; returning true in every case reports the
		// event as handled.
		if (layout.getLocked() || !layout.getAllowDouble() || layout.gestureMode != 0) return true;
		Function2<Float, Float, Boolean> blocker = layout.getBlocker();
		if (blocker != null && blocker.invoke(e.getX(), e.getY()).booleanValue()) return true;
		GestureListener listener = layout.getListener();
		if (listener == null) return true;
		float x = e.getX();
		int width = layout.getWidth();
		// The listener is cast straight to PlayerActivity, so this only works where that activity
		// is the layout's listener.
		PlayerActivity activity = (PlayerActivity) listener;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		Intrinsics.checkNotNullExpressionValue(prefs, "getDefaultSharedPreferences(...)");
		String stepText = prefs.getString("double_tap", "10");
		if (stepText == null) stepText = "10";
		Long parsedStep = StringsKt.toLongOrNull(stepText);
		// A missing or non-numeric preference falls back to 10, and "15" gives 15; the multiply
		// and divide by 1000 cancel for ordinary values. The number only labels the overlay, while
		// seekBack and seekForward move by the player's own increments.
		long stepSeconds = (parsedStep != null ? parsedStep.longValue() : 10L) * 1000 / 1000;
		// The width is split in thirds. With width 1080, x < 360 rewinds and x > 720
		// fast-forwards, while 360–720, both bounds included, branches on isPlaying() with no overlay.
		if (x < width / 3.0f) {
			// Each branch reads activity.player afresh and throws the uninitialized-property error
			// if it is not set yet, so a double tap before the player exists ends in an exception.
			ExoPlayer player = activity.player;
			if (player == null) {
				Intrinsics.throwUninitializedPropertyAccessException("player");
				throw null;
			}
			player.seekBack();
			activity.showOverlay("−" + stepSeconds + "s", R.drawable.exo_styled_controls_simple_rewind);
		} else {
			if (x <= (width * 2.0f) / 3.0f) {
				ExoPlayer player = activity.player;
				if (player == null) {
					Intrinsics.throwUninitializedPropertyAccessException("player");
					throw null;
				}
				if (player.isPlaying()) {
					ExoPlayer playingPlayer = activity.player;
					if (playingPlayer == null) {
						Intrinsics.throwUninitializedPropertyAccessException("player");
						throw null;
					}
					playingPlayer.pause();
				} else {
					ExoPlayer pausedPlayer = activity.player;
					if (pausedPlayer == null) {
						Intrinsics.throwUninitializedPropertyAccessException("player");
						throw null;
					}
					pausedPlayer.play();
				}
				return true;
			}
			ExoPlayer player = activity.player;
			if (player == null) {
				Intrinsics.throwUninitializedPropertyAccessException("player");
				throw null;
			}
			player.seekForward();
			activity.showOverlay("+" + stepSeconds + "s", R.drawable.exo_styled_controls_simple_fastforward);
		}
		return true;
	}
}
