// Stands in for a library internal that cannot be reached: media3-session's package-private MediaControllerImpl, merged into app.media.ThumbnailTask mode 8.
package r3;

import androidx.media3.session.SessionCommand;
import androidx.media3.session.SessionCommands;

import com.google.common.util.concurrent.ListenableFuture;

public class w_2 {
    public boolean L0() {
        throw new UnsupportedOperationException();
    }

    public SessionCommands M0() {
        throw new UnsupportedOperationException();
    }

    public ListenableFuture S0(SessionCommand command) {
        throw new UnsupportedOperationException();
    }
}
