// Stands in for a library internal that cannot be reached (the synthetic accessor and settings window of Media3 UI's PlayerControlView, named by app.media.ClickActionListener).
package ui;

import android.widget.PopupWindow;

public class PlayerControlView {
    public PopupWindow settingsWindow;

    /**
     * Empty here; Media3 applies the speed to the player.
     */
    public static void setPlaybackSpeed(PlayerControlView view, float speed) {
    }
}
