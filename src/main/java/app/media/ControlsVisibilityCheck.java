package app.media;

import androidx.media3.ui.PlayerControlView;
import androidx.media3.ui.PlayerView;

import com.melnefen.reel.PlayerActivity;

public final class ControlsVisibilityCheck implements e6.p_2 {
    public final PlayerActivity playerActivity;

    public ControlsVisibilityCheck(PlayerActivity playerActivity) {
        this.playerActivity = playerActivity;
    }

    // True when the controls are shown and the touch lies over the bottom or top bar
    @Override
    public final Object g(Object float1, Object float2) {
        float rawY = (Float) float2;
        PlayerView playerView = this.playerActivity.pv;
		PlayerActivity playerActivity = this.playerActivity;
        PlayerControlView controller = playerView.v;
        boolean controlsVisible = false;
        // Hidden or missing controls always give false.
        if (controller != null && controller.j()) {
            // The bottom zone starts J(playerActivity, 20) below the bottom bar's top. The top
            // zone ends the same amount above the top bar's bottom.
            if (rawY > (float) ((playerActivity.bottomBar.getTop()) + (f4.a_2.J(playerActivity, 20)))) {
				controlsVisible = true;
			}
			if (!controlsVisible) {
				if (rawY < (float) ((playerActivity.topBar.getBottom()) - (f4.a_2.J(playerActivity, 20)))) {
					controlsVisible = true;
				}
			}
        }
        return controlsVisible;
    }
}
