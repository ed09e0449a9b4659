/*
 * Pinch handling for two targets chosen by kind. For a GestureLayout serving a PlayerActivity,
 * onScaleBegin enters gesture mode 4 when the layout allows it, and onScale multiplies the running
 * scale into the activity's zoom, applies it to the video frame and shows the percentage. For
 * MainActivity, onScale accumulates the scale and changes the grid's column count by one each time
 * the pinch passes a threshold.
 */
package app.media;

import android.view.KeyEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.melnefen.reel.GestureLayout;
import com.melnefen.reel.MainActivity;
import com.melnefen.reel.PlayerActivity;
import com.melnefen.reel.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class PinchZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	// kind: 0 GestureLayout, 1 MainActivity
	public final int kind;
	public final KeyEvent.Callback target;

	public PinchZoomListener(KeyEvent.Callback target, int kind) {
		super();
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		switch (kind) {
			case 0: {
				Intrinsics.checkNotNullParameter(detector, "detector");
				GestureLayout layout = (GestureLayout) target;
				layout.scaleFactor = detector.getScaleFactor() * layout.scaleFactor;
				GestureListener listener = layout.getListener();
				if (listener != null) {
					PlayerActivity activity = (PlayerActivity) listener;
					// Zoom is baseZoom times the gesture's running product, clamped to 0.5–4.0:
					// baseZoom 1.5 and a product of 3 give 4.5, held at 4.0.
					activity.zoom = RangesKt.coerceIn(activity.baseZoom * layout.scaleFactor, 0.5f, 4.0f);
					View playerView = activity.pv;
					if (playerView == null) {
						Intrinsics.throwUninitializedPropertyAccessException("pv");
						throw null;
					}
					View content = playerView.findViewById(R.id.exo_content_frame);
					if (content != null) {
						content.setScaleX(activity.zoom);
						content.setScaleY(activity.zoom);
					}
					float zoomPct = activity.zoom * 100;
					String pct = MathKt.roundToInt(zoomPct) + "%";
					// The progress value maps 0.5–4.0 onto 0–100: zoom 1.0 gives 0.5 / 3.5 * 100 ≈
					// 14.29, rounded to 14, while the label reads 100%.
					activity.showInfo(R.drawable.ic_zoom, MathKt.roundToInt((activity.zoom - 0.5f) / 3.5f * 100), pct);
				}
				return true;
			}
			default:
				Intrinsics.checkNotNullParameter(detector, "d");
				MainActivity mainActivity = (MainActivity) target;
				mainActivity.scaleFactor = detector.getScaleFactor() * mainActivity.scaleFactor;
				// Spreading past 1.25 removes a column and pinching under 0.8 adds one; the factor
				// then resets to 1 so each further step needs a fresh change. Example: 1.1 then
				// 1.2 multiply to 1.32, one column fewer.
				if (mainActivity.scaleFactor > 1.25f) {
					MainActivity.changeColumns(mainActivity, -1);
				} else if (mainActivity.scaleFactor < 0.8f) {
					MainActivity.changeColumns(mainActivity, 1);
				} else {
					return true;
				}
				mainActivity.scaleFactor = 1.0f;
				return true;
		}
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		switch (kind) {
			case 0: {
				Intrinsics.checkNotNullParameter(detector, "detector");
				GestureLayout layout = (GestureLayout) target;
				if (layout.getLocked() || !layout.getAllowPinch()) return false;
				int mode = layout.gestureMode;
				// A pinch may only start from mode 0 or while already in mode 4; resetting
				// scaleFactor makes each gesture start from baseZoom.
				if (mode != 0 && mode != 4) return false;
				layout.scaleFactor = 1.0f;
				layout.startGesture(4);
				return true;
			}
			default:
				Intrinsics.checkNotNullParameter(detector, "d");
				((MainActivity) target).scaleFactor = 1.0f;
				return true;
		}
	}
}
