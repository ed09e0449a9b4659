package app.media;

import com.melnefen.reel.PlayerActivity;

import kotlin.jvm.functions.Function2;
import util.FormatUtils;

public final class ControlsVisibilityCheck implements Function2<Float, Float, Boolean> {
    public final PlayerActivity playerActivity;

    public ControlsVisibilityCheck(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }

    // True when the controls are shown and the touch lies over the bottom or top bar
    @Override
    public final Boolean invoke(Float x, Float y) {
        float rawY = y;
		PlayerActivity playerActivity = this.playerActivity;
        boolean controlsVisible = false;
        // Hidden or missing controls always give false.
        if (playerActivity.pv.isControllerFullyVisible()) {
            // The bottom zone starts dp(playerActivity, 20) below the bottom bar's top. The top
            // zone ends the same amount above the top bar's bottom.
            if (rawY > (float) ((playerActivity.bottomBar.getTop()) + (FormatUtils.dp(playerActivity, 20)))) {
				controlsVisible = true;
			}
			if (!controlsVisible) {
				if (rawY < (float) ((playerActivity.topBar.getBottom()) - (FormatUtils.dp(playerActivity, 20)))) {
					controlsVisible = true;
				}
			}
        }
        return controlsVisible;
    }
}
