// Stands in for a library internal that cannot be reached: media3-session's MediaSession.ControllerInfo with its package-private remote user info, merged into app.media.ThumbnailTask mode 9.
package session;

import androidx.media.MediaSessionManager;

public class ControllerInfo {
    public MediaSessionManager.RemoteUserInfo remoteUserInfo;
}
