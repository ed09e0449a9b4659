// Stands in for a library internal that cannot be reached (the synthetic accessor and settings window of Media3 UI's PlayerControlView, named by app.media.ClickActionListener).
package t3;

import android.widget.PopupWindow;

public class PlayerControlView {
    public PopupWindow B;

    public static void b(PlayerControlView view, float speed) {
    }
}
