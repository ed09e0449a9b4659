// Stands in for a library internal that cannot be reached: media3-session's MediaSession.ControllerInfo with its package-private remote user info, merged into app.media.ThumbnailTask mode 9.
package r3;

import androidx.media.MediaSessionManager;

public class u1_2 {
    public MediaSessionManager.RemoteUserInfo a;
}
