// Stands in for a library internal that cannot be reached: media3-session's package-private MediaSessionImpl, merged into app.media.ThumbnailTask modes 9 and 10.
package r3;

import android.view.KeyEvent;

public class e2_2 {
    public v3_2 t;
    public q2_2 h;

    public boolean j() {
        throw new UnsupportedOperationException();
    }

    public boolean i(u1_2 controllerInfo) {
        throw new UnsupportedOperationException();
    }

    public void b(KeyEvent keyEvent, boolean doubleTap, boolean fromMediaButton) {
    }
}
